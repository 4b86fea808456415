/*
 * Shared by the stand-ins that read braille cells (braille.c, JapanTranslator.c): North American
 * braille ASCII and the dots of its cells.
 */
#include <string.h>

/* North American braille ASCII, indexed by the cells' dots (dot n is bit n-1). */
static const char ASCII[] = " a1b'k2l`cif/msp\"e3h9o6r~djg>ntq,*5<-u8v.%{$+x!&;:4|0z7(_?w}#y)=";

/* The cell of a braille character, or -1; the other forms of five cells and capitals count as well. */
static int cellOf(int b)
{
	const char *p;
	if (b >= 'A' && b <= 'Z')
		b += 'a' - 'A';
	switch (b) {
	case '@': b = '`'; break;
	case '[': b = '{'; break;
	case ']': b = '}'; break;
	case '^': b = '~'; break;
	case '\\': b = '|'; break;
	}
	return b > 0 && b < 0x80 && (p = strchr(ASCII, b)) ? (int) (p - ASCII) : -1;
}

static int dots(const char *s)
{
	int m = 0;
	for (; s && *s; s++)
		m |= 1 << (*s - '1');
	return m;
}
