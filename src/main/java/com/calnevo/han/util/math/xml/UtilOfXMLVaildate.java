package com.calnevo.han.util.math.xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Checks that a string is well-formed XML. The math XML uses the m: and w: prefixes without
 * declaring them, so the parser is not namespace aware.
 */
public class UtilOfXMLVaildate {

    private UtilOfXMLVaildate() {
    }

    public static boolean isValidatedForString(String sXML) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            factory.newSAXParser().parse(new InputSource(new StringReader(sXML)), new DefaultHandler());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
