package com.calnevo.han.util.math.xml;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.util.ArrayList;
import org.jsoup.select.NodeVisitor;

public class XMLParser {

    private enum MATH_MODE
    {
        UEB, NEMETH, DENMARK
    }

    /**
     * The visitor declares its own mathMode field with the same name, so code inside
     * FormattingVisitor reads that field and not this static one.
     */
    static MATH_MODE mathMode = MATH_MODE.NEMETH;

    /**
     * Holds the conversion state for one run. Every ChangeChar call reads and rewrites
     * sInsertData, bNumber, nQuot and gsLastChar, so calls must come in input order.
     */
    private static class FormattingVisitor implements NodeVisitor {
        private  MATH_MODE mathMode = MATH_MODE.NEMETH;
        private boolean bPureMathStr = false;
        /**
         * Together with nParanCount > 0, this enables the parenthesis rules, which add "#" only
         * after specific preceding tokens. Several of those rules clear it again, so later digits
         * fall back to the general rules.
         */
        boolean bNoNumberSignInParan = false;
        boolean bNumber = false;
        boolean bSupCheck = false;

        int nParanCount = 0;
        int nQuot = 0;
        int nMMR = 0;
        int nFracTotalCount = 0;
        private String sInsertData = "";

        String gsLastChar = "";

        ArrayList<Integer> aFracCount = new ArrayList();
        ArrayList<Integer> aSupCount = new ArrayList();
        ArrayList<Integer> aRadCount = new ArrayList();

        /**
         * Converts one input character into braille text appended to sInsertData. The first half
         * decides whether a number sign "#" goes in front and updates bNumber. The second half
         * maps symbols per mathMode. Most symbol branches return early and skip the final append
         * of ch at the end.
         */
        public void ChangeChar(int ch)
        {
            // Number-sign decisions are made only while not inside a number. Once bNumber is true,
            // following digits get no new "#" until something clears it.
            if (!bNumber) {
                if (Character.isDigit(ch))
                {
                    // The branch order matters. A digit right after '(', '+', '/', '*', '"', ';'
                    // or '%' starts a number before any later rule is tried, and only UEB adds the
                    // "#". A digit right after '^' matches the next, empty branch, so it gets no
                    // sign and bNumber stays false.
                    if (sInsertData.length() > 0 && (sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '(' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '+' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '/' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '*' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '"' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == ';' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '%'))
                    {
                        bNumber = true;
                        if (mathMode == MATH_MODE.UEB)
                        {
                            sInsertData = AddBrailleData(sInsertData, "#");
                        }
                    }
                    else if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '^')
                    {

                    }
                    else if (nParanCount > 0 && bNoNumberSignInParan)
                    {
                        // nQuot is nonzero only between an opening and a closing '"', so a digit
                        // inside a quote within parentheses always gets a sign.
                        if (nQuot != 0)
                        {
                            bNumber = true;
                            sInsertData = AddBrailleData(sInsertData, "#", ch);
                        }
                        if (mathMode == MATH_MODE.UEB)
                        {
                            // These checks are separate ifs, not else-ifs. Each one sees
                            // sInsertData as already changed by the ones before it, so their order
                            // decides what the later tail comparisons match.
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("%9") && HanEditTextUtil.isLowerNumber(ch))
                            {
                                bNumber = true;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals(";5") && HanEditTextUtil.isLowerNumber(ch))
                            {
                                bNumber = true;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("\"7 "))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            // Checks only the first character of gsLastChar, so a multi-character
                            // previous token starting with '^' also counts.
                            if (gsLastChar.length() > 0 && gsLastChar.charAt(0) == '^') {
                                if (HanEditTextUtil.isLowerNumber(ch)) {
                                    bNumber = true;
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                            }
                            if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("\"7 "))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("_4"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("\"<"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("_<"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("_|"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("\"6"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("\"-"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("\"4"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("1 "))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() -2, sInsertData.length()).equals(".<"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                        }
                        else
                        {
                            // In non-UEB modes inside parentheses, only a digit right after ".k "
                            // (what '=' emits in Nemeth) gets a sign.
                            if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals(".k "))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                        }
                        // Applies in every mode: a digit after a space followed by '-' starts a
                        // signed number.
                        if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals(" -"))
                        {
                            bNumber = true;
                            sInsertData = AddBrailleData(sInsertData, "#", ch);
                        }
                    }
                    else if (gsLastChar.equals("@") || gsLastChar.equals("$") || gsLastChar.equals("+-") || gsLastChar.equals("?"))  //3@x2 , 3$x2 ,3+-x2
                    {
                        // After these previous tokens the digit joins a number, but no "#" is
                        // added.
                        bNumber = true;
                    }
                    else if (aFracCount.isEmpty() && aSupCount.isEmpty() && aRadCount.isEmpty())
                    {
                        // Reached only outside any fraction, superscript or radical, that is, when
                        // all three count lists are empty.
                        boolean bSkip = false;

                        // bSkip stops the trailing '-' rule below from running again on the same
                        // tail and adding a second sign.
                        if (mathMode == MATH_MODE.UEB)
                        {
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("\"-"))
                            {
                                bNumber = true;
                                sInsertData = AddBrailleData(sInsertData, "#");
                                bSkip = true;
                            }
                        }

                        if (!bSkip && sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '-')
                        {
                            // When the character before the trailing '-' is ']', '+' or '"', the
                            // digit enters number mode with no sign.
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() -2, sInsertData.length()).charAt(0) == ']')
                            {
                                bNumber = true;
                            }
                            else if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() -2, sInsertData.length()).charAt(0) == '+')
                            {
                                bNumber = true;
                            }
                            else if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() -2, sInsertData.length()).charAt(0) == '"') // 2*z^"-1 Nemeth)
                            {
                                bNumber = true;
                            }
                            else
                            {
                                boolean bFindNumber = false;
                                // Scans backward from the character before the '-' until a space.
                                // A '#' found first means this word already carries a number sign.
                                // Example: "#3-" then '4': index 1 is '3', index 0 is '#', so no
                                // new sign is added.
                                for (int nCC = sInsertData.length() - 2; nCC > -1; nCC--)
                                {
                                    if (sInsertData.charAt(nCC) == ' ')
                                    {
                                        break;
                                    }

                                    if (sInsertData.charAt(nCC) == '#')
                                    {
                                        bFindNumber = true;
                                        break;
                                    }
                                }

                                // bNumber is set whether or not a sign is added below.
                                bNumber = true;

                                // The last character here is always '-', so in Nemeth this never
                                // adds a sign. Only UEB and Denmark can add one.
                                if (!bPureMathStr && !bFindNumber && !(mathMode == MATH_MODE.NEMETH && sInsertData.length() > 0 && sInsertData.charAt(sInsertData.length()-1) == '-'))
                                {
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                            }
                        }
                        else
                        {
                            // Default case outside fractions, superscripts and radicals: the digit
                            // always starts a number.
                            bNumber = true;
                            if (!bPureMathStr)
                            {
                                // No sign when the output ends with "." (which includes "#."), or
                                // in Denmark mode.
                                if (!((sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("#.")) || (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).equals(".")) || (mathMode == MATH_MODE.DENMARK)))
                                {
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Inside a fraction, superscript or radical. A pure math string never gets
                        // signs here.
                        if (!bPureMathStr)
                        {
                            // UEB adds "#" before every digit that starts a number in this
                            // context.
                            if (mathMode == MATH_MODE.UEB)
                            {
                                if (ch >= 48 && ch <= 57)
                                {
                                    sInsertData = AddBrailleData(sInsertData, "#");
                                    bNumber = true;
                                }
                            }
                            else if (!(sInsertData.length() > 0 && Character.isDigit(sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0))))
                            {
                                // Other modes add a sign only when the output does not already end
                                // with a digit, and only after '*', a first-level superscript, or
                                // a trigonometric word.
                                if (gsLastChar.equals("*"))
                                {
                                    bNumber = true;
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                                // Only a single open superscript counts, and only while bSupCheck
                                // is false.
                                if (aSupCount.size() == 1 && !bSupCheck)
                                {
                                    bNumber = true;
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                                // sin -> 1sin, sin1 -> sin#1
                                String sLastWord = "";
                                // The last word needs four characters, including the trailing
                                // space. Shorter output leaves it empty, which matches nothing.
                                if (sInsertData.length() > 3)
                                {
                                    sLastWord = sInsertData.substring(sInsertData.length() - 4, sInsertData.length());
                                }
                                // Lowercased so that "SIN ", "Tan " and other case variants also
                                // match.
                                sLastWord = sLastWord.toLowerCase();
                                if (sLastWord.equals("sin ") || sLastWord.equals("tan ") || sLastWord.equals("cos "))
                                {
                                    bNumber = true;
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                            }
                        }
                    }
                }
                else if (ch == 46 && mathMode == MATH_MODE.NEMETH)
                {
                    // Handles a Nemeth '.' that is not yet inside a number. cLast1 is set only
                    // when the output has at least three characters and stays 0 otherwise.
                    char cLast = 0;
                    char cLast1 = 0;
                    if (sInsertData.length() > 0)
                    {
                        cLast = sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0);
                    }
                    if (sInsertData.length() > 2)
                    {
                        cLast1 = sInsertData.charAt(sInsertData.length() - 2);
                    }
                    // A '.' after a letter, '=', ':', '0', ')' or '?', or when the previous input
                    // was "_", gets no sign and does not start a number.
                    if (HanEditTextUtil.isEnglish(cLast) || cLast == '=' || cLast == ':' || cLast == '0' || cLast == ')' || gsLastChar.equals("_") || cLast == '?')
                    {

                    }
                    else if (cLast == '#')
                    {
                        // "@#" is what '*' emits in Nemeth, so a '.' right after a multiplication
                        // gets its own "#".
                        if (cLast1 == '@')
                        {
                            sInsertData = AddBrailleData(sInsertData, "#", ch);
                        }
                    }
                    else if (cLast == '"' && ch != '.')
                    {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                    else if (nParanCount > 0 && bNoNumberSignInParan)
                    {

                    }
                    else
                    {
                        // Reached only when no case above applies and the parenthesis rule is not
                        // active. The '.' then starts a signed number.
                        bNumber = true;
                        sInsertData = AddBrailleData(sInsertData, "#", ch);
                    }
                }
                // Runs for every character while bNumber was false, whether or not the branches
                // above matched.
                if (mathMode == MATH_MODE.UEB)
                {
                    // "@s" is what '$' emits outside Denmark mode, so a digit right after it is
                    // signed and ends the parenthesis rule.
                    if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("@s") && HanEditTextUtil.isLowerNumber(ch))
                    {
                        bNumber = true;
                        bNoNumberSignInParan = false;
                        sInsertData = AddBrailleData(sInsertData, "#", ch);
                    }
                    //twice the square root of 3
                    if (gsLastChar.length() > 0 && gsLastChar.charAt(0) == '?') {
                        if (HanEditTextUtil.isLowerNumber(ch)) {
                            sInsertData = AddBrailleData(sInsertData, "#");
                        }
                    }
                }

            }
            else //숫자였다.
            {
                // Inside a number. These checks adjust the tail before ch is emitted and decide
                // whether the number continues.
                if (mathMode == MATH_MODE.UEB)
                {
                    // In UEB, ";" is inserted before a lowercase 'a' to 'j' that follows a number,
                    // unless the output ends with '>'.
                    if (ch >= 97 && ch <= 106 && sInsertData.length() > 0) {
                        if (!sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).equals(">"))
                        {
                            sInsertData = AddBrailleData(sInsertData, ";");
                        }
                    }
                    if (gsLastChar.length() > 0 && gsLastChar.charAt(0) == '^')
                    {    /// 10^2s
                        if (HanEditTextUtil.isLowerNumber(ch))
                        {
                            sInsertData = AddBrailleData(sInsertData, "#");
                        }
                    }
                    // A digit after "log5" in UEB gets its own "#" even inside a number.
                    if (sInsertData.length() > 3 && sInsertData.substring(sInsertData.length() - 4, sInsertData.length()).equals("log5")) {
                        sInsertData = AddBrailleData(sInsertData, "#");
                    }
                    if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("_4") && ch >=48 && ch <= 57)
                    {   ///log<sub>2</sub>48 -> log_<2>4#8
                        sInsertData = AddBrailleData(sInsertData, "#");
                    }
                    if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("1 "))
                    {
                        // 숫자 뒤의 '1 '에서 공백을 제거한다.
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                }
                // With nMMR at 3 or more, a digit after a space, or after a space and '-', gets a
                // new sign even inside a number.
                if (nMMR >= 3 && Character.isDigit(ch))
                {
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ')
                    {
                        sInsertData = AddBrailleData(sInsertData, "#", ch);
                    }
                    if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals(" -"))
                    {
                        sInsertData = AddBrailleData(sInsertData, "#", ch);
                    }
                }
                // A pending "#." followed by a non-digit is removed and number mode ends. Example:
                // "#." then 'x' leaves neither character.
                if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("#.") && !Character.isDigit(ch))
                {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 2);
                    bNumber = false;
                }
                // "_8" is what a non-UEB opening '"' after '(', '-' or ',' emits, so a digit after
                // "_8-" is signed again.
                if (gsLastChar.equals("-") && Character.isDigit(ch) && sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() -3, sInsertData.length()).equals("_8-"))
                {
                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                }
                else if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("*-"))
                {
                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                }

                // '=' and '*' always end the number before their own symbols are emitted below.
                if (ch == '=' || ch == '*')
                {
                    bNumber = false;
                }
                //1EL30 ->숫자인데, #이 연속되니까 이렇게 하자.
                if (ch == '-' && sInsertData.length() > 0 && HanEditTextUtil.isEnglish(sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0)) && !gsLastChar.equals("@c"))
                {
                    // Ends number mode for '-' after a letter, unless the previous token was "@c".
                    bNumber = false;
                }


                // In UEB any non-digit ends the number. For '.', the UEB branch below turns it
                // back on when the previous input was a digit. Example: "3.5" keeps one sign.
                if (mathMode == MATH_MODE.UEB && (ch > '9' || ch < '0'))
                {
                    bNumber = false;
                }
            }

            // '=' ensures exactly one space before its symbol, then returns. ch is never passed to
            // the final append.
            if (ch == '=')
            {
                // An empty output also gets the leading space.
                if (sInsertData.length() <= 0 || sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) != ' ')
                {
                    sInsertData = AddBrailleData(sInsertData, " ", ch);
                }

                // A pure math string keeps '=' as is. Otherwise the symbol depends on mathMode.
                if (bPureMathStr)
                {
                    sInsertData = AddBrailleData(sInsertData, "=");
                }
                else
                {
                    if (mathMode == MATH_MODE.UEB)
                    {
                        sInsertData = AddBrailleData(sInsertData, "\"7 ", ch);
                    }
                    else if (mathMode == MATH_MODE.NEMETH)
                    {
                        sInsertData = AddBrailleData(sInsertData, ".k ", ch);
                    }
                    else
                    {
                        sInsertData = AddBrailleData(sInsertData, "`= ", ch);
                    }
                }
                // Returning here also skips the nMMR digit rule and the final append.
                return;
            }
            else if (ch == '*')
            {
                // Every path returns, so '*' is never passed to the final append.
                if (bPureMathStr)
                {
                    sInsertData = AddBrailleData(sInsertData, "*");
                }
                else if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "\"9", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    // Nemeth removes one space before the multiplication symbol.
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ')    // multiply symbol 에서 왼쪽에 공백 있음
                    {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                    // A trailing '.' before '*' is replaced by "_4".
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '.')
                    {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                        sInsertData += "_4";
                    }
                    // The later '.' rule matches this "@#" tail.
                    sInsertData = AddBrailleData(sInsertData, "@#", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "`*", ch);
                }
                return;
            }
            else if (ch == ';')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "2");
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "_2", ch);
                }
                return;
            }
            else if (ch == '`')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, ".*", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "_'", ch);
                }
                return;
            }
            else if (ch == '>')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "@>", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    sInsertData = AddBrailleData(sInsertData, ".1", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, ">", ch);
                }
                return;
            }
            else if (ch == '<')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "@<", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    sInsertData = AddBrailleData(sInsertData, "\"k", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "<", ch);
                }
                return;
            }
            else if (ch == '/')
            {
                if (bPureMathStr)
                {
                    sInsertData = AddBrailleData(sInsertData, "/");
                }
                else if (mathMode == MATH_MODE.UEB)
                {
                    // In UEB, a '/' inside a fraction counts toward nFracTotalCount and emits
                    // "./". Outside a fraction it emits "_/".
                    if (!aFracCount.isEmpty()) {
                        nFracTotalCount++;
                        sInsertData = AddBrailleData(sInsertData, "./");
                    }
                    else
                    {
                        sInsertData = AddBrailleData(sInsertData, "_/");
                    }
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    // In Nemeth, after ')' a plain "/" is emitted instead of "_/".
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ')')
                    {
                        sInsertData = AddBrailleData(sInsertData, "/", ch);    //3/(5/8) 의경우
                    }
                    else
                    {
                        sInsertData = AddBrailleData(sInsertData, "_/", ch);
                    }
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "/");
                }
                return;
            }
            else if (ch == '$')
            {
                if (mathMode == MATH_MODE.DENMARK)
                {
                    sInsertData = AddBrailleData(sInsertData, "$", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "@s", ch);
                }
                return;
            }
            else if (ch == '!')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "6", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    sInsertData = AddBrailleData(sInsertData, "&", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "!", ch);
                }
                return;
            }
            else if (ch == '|')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "_|", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    sInsertData = AddBrailleData(sInsertData, "\\", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "|", ch);
                }
                return;
            }
            else if (ch == ':')
            {
                if (mathMode == MATH_MODE.DENMARK)
                {
                    sInsertData = AddBrailleData(sInsertData, ":", ch);
                }
                else
                {
                    // Outside Denmark mode, a ':' after a digit gets "_" before its symbol.
                    if (sInsertData.length() > 0 && Character.isDigit(sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0)))
                    {
                        sInsertData = AddBrailleData(sInsertData, "_", ch);
                    }
                    sInsertData = AddBrailleData(sInsertData, "3", ch);
                }
                return;
            }
            else if (ch == '\'')
            {
                // A trailing '"' is replaced by "_" before the apostrophe in every mode.
                if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '"')
                {
                    sInsertData = sInsertData.substring(0, sInsertData.length()-1);
                    sInsertData = AddBrailleData(sInsertData, "_", ch);
                }
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "7", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "'", ch);
                }
                return;
            }
            else if (ch == '%')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, ".0", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    sInsertData = AddBrailleData(sInsertData, "@0", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "%", ch);
                }
                return;
            }
            else if (ch == '?')
            {
                // UEB emits "8", ends the number and returns. Other modes only clear the
                // parenthesis rule, then fall through to the generic handling.
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "8", ch);
                    bNumber = false;
                    return;
                }
                else
                {
                    // This does not return, so '?' reaches the final append.
                    bNoNumberSignInParan = false;
                }
            }
            else if (ch == '"')
            {
                // cLast stays 0 for empty output, which matches none of the comparisons below.
                char cLast = 0;
                if (sInsertData.length() > 0)
                {
                    cLast = sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0);
                }
                // '"' alternates between opening and closing. Starting from 0, nQuot only ever
                // holds 0 or 1.
                if (nQuot == 0)  // 여는 역할
                {
                    if (mathMode == MATH_MODE.UEB)
                    {
                        sInsertData = AddBrailleData(sInsertData, "swung dash8", ch);
                    }
                    else
                    {
                        // Outside UEB, an opening mark after '(', '-' or ',' gets the "_" prefix.
                        if (cLast == '(' || cLast == '-' || cLast == ','){
                            sInsertData = AddBrailleData(sInsertData, "_8", ch);
                        } else {
                            sInsertData = AddBrailleData(sInsertData, "8", ch);
                        }
                    }
                    nQuot++;
                }
                else
                {
                    if (mathMode == MATH_MODE.UEB)
                    {
                        sInsertData = AddBrailleData(sInsertData, "swung dash0", ch);
                    }
                    else
                    {
                        // The inner "." test can only pass through the digit condition, because
                        // gsLastChar "<" or "=" excludes ".".
                        if (Character.isDigit(cLast) || gsLastChar.equals("<") || gsLastChar.equals("=")) {
                            if (gsLastChar.equals(".")) {  // 직전에 .이 나온 경우
                                sInsertData = AddBrailleData(sInsertData, "0", ch);
                            } else {
                                sInsertData = AddBrailleData(sInsertData, "_0", ch);
                            }
                        } else {
                            sInsertData = AddBrailleData(sInsertData, "0", ch);
                        }
                    }
                    nQuot--;
                }
                return;
            }
            else if (ch == '_')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "_2");
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    // Nemeth emits '"' first after a '.', or a space first after '+', '-' or "./",
                    // then "-".
                    if (gsLastChar.equals("."))
                    {
                        sInsertData = AddBrailleData(sInsertData, "\"", ch);
                    }
                    else if (gsLastChar.equals("+") || gsLastChar.equals("-") || gsLastChar.equals("./"))
                    {
                        sInsertData = AddBrailleData(sInsertData, " ", ch);
                    }
                    sInsertData = AddBrailleData(sInsertData, "-", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "_", ch);
                }
                return;
            }
            else if (ch == '.')
            {
                // Drops a trailing '"' before '.', unless a backward scan over lowercase digits,
                // '-' and '+' reaches a '^' first. In that case the '"' belongs to a superscript
                // and stays.
                if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '"')
                {
                    boolean bLastSuper = false;
                    // The scan stops at the first character that is not one of those, or at the
                    // start of the string.
                    for (int nCount = sInsertData.length() -2; nCount > -1; nCount--)
                    {
                        if (sInsertData.charAt(nCount) == '^')      // (-80)^"-4.
                        {
                            bLastSuper = true;
                            break;
                        }
                        else if (!HanEditTextUtil.isLowerNumber(sInsertData.charAt(nCount)) && sInsertData.charAt(nCount) != '-' && sInsertData.charAt(nCount) != '+')
                        {
                            break;
                        }
                    }
                    //^사용안했을 때만 제거해야 한다.
                    if (!bLastSuper)
                    {
                        // Only this single '"' character is removed.
                        sInsertData = sInsertData.substring(0, sInsertData.length()-1);
                    }
                }
                // A UEB '.' after a digit continues the number without a new sign. Otherwise it
                // starts a signed number. Both paths emit "4" and return.
                if (mathMode == MATH_MODE.UEB)
                {
                    if (gsLastChar.length() > 0 && gsLastChar.charAt(0) >= '0' && gsLastChar.charAt(0) <= '9')
                    {
                        bNumber = true;
                    }
                    else
                    {
                        bNumber = true;
                        sInsertData = AddBrailleData(sInsertData, "#", ch);
                    }
                    sInsertData = AddBrailleData(sInsertData, "4", ch);
                    return;
                }
                else if (gsLastChar.length() > 0 && HanEditTextUtil.isEnglish(gsLastChar.charAt(0)))
                {
                    // Outside UEB, a '.' after a letter emits "_4" and returns. Other '.'
                    // characters fall through to the final append.
                    sInsertData = AddBrailleData(sInsertData, "_4", ch);
                    return;
                }
            }
            if (mathMode == MATH_MODE.UEB)
            {
                // A UEB ',' emits "1" and keeps number mode on, so the following digits get no new
                // sign.
                if (ch == ',')
                {
                    sInsertData = AddBrailleData(sInsertData, "1", ch);
                    bNumber = true;
                    return;
                }
                else if (ch == '.')
                {
                    sInsertData = AddBrailleData(sInsertData, "4", ch);
                    return;
                }
            }
            if (ch == '-' || ch == '+')
            {
                // A repeated sign after '-', '.', "^.*" or '+' ends the number in UEB. Other modes
                // emit '"' first. In both cases the character is still appended at the end.
                if (gsLastChar.equals("-") || gsLastChar.equals(".") || gsLastChar.equals("^.*") || gsLastChar.equals("+"))
                {
                    if (mathMode == MATH_MODE.UEB)
                    {
                        bNumber = false;
                    }
                    else
                    {
                        sInsertData = AddBrailleData(sInsertData, "\"", ch);
                    }
                }
            }
            // A ',' drops a trailing '"' and is then appended.
            if (ch == ',' && sInsertData.length() > 0)
            {
                if (sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '"')
                {
                    sInsertData = sInsertData.substring(0, sInsertData.length()-1);
                }
            }
            // A UEB '#' emits "l?" and returns. Other modes emit "." first only when the output is
            // empty or ends with '^', then append '#'.
            if (ch == '#')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "l?");
                    return;
                }
                else
                {
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '^')
                    {
                        sInsertData = AddBrailleData(sInsertData, ".", ch);
                    } else if (sInsertData.length() == 0)
                    {
                        sInsertData = AddBrailleData(sInsertData, ".", ch);
                    }
                }
            }
            else if (ch == ']')
            {
                // ']' always returns after its own symbol.
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, ".>");
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "@)", ch);
                }
                return;
            }
            else if ((HanEditTextUtil.isEnglish(ch) || ch == 44) && sInsertData.length() > 2)
            {
                // A letter or ',' after "_4" that follows a letter turns that "_4" into "4".
                // Example: "e_4" then 'x' becomes "e4" plus 'x'. The length check keeps the
                // three-character look-back in range.
                String sLastSymbol = sInsertData.substring(sInsertData.length() - 2, sInsertData.length());
                if (sLastSymbol.equals("_4"))  // e_5-4.(a+b)
                {
                    String sLastChar = sInsertData.substring(sInsertData.length() - 3, sInsertData.length());
                    if (HanEditTextUtil.isEnglish(sLastChar.charAt(0)))
                    {
                        sInsertData = sInsertData.substring(0, sInsertData.length()-1);
                        sInsertData = sInsertData.substring(0, sInsertData.length()-1);
                        sInsertData = AddBrailleData(sInsertData, "4", ch);
                    }
                }
            }
            // With nMMR exactly 2, every digit reaching this point gets "#" in front.
            if (nMMR == 2 && ch >= 48 && ch <= 57)
            {
                sInsertData = AddBrailleData(sInsertData, "#");
            }
            // Generic path: every character not handled by an early return is appended here.
            sInsertData = AddBrailleData(sInsertData, ch);

        }
    }
}
