package com.calnevo.han.util.math.xml;

import org.jsoup.nodes.Element;
import org.jsoup.select.NodeTraversor;

public class XMLParser {
    public static final String TAG = "XMLParser";
    private enum MATH_MODE {UEB, NEMETH, DENMARK}
    /**
     * Static, so a setter called on any instance changes the mode for every parser and for
     * getPlainText.
     */
    static MATH_MODE mathMode = MATH_MODE.NEMETH;
    static int mDisplayGradeofBrl = 1;
    private String sSaveLastData = "";
    private String sSaveConvertData = "";
    private MATH_MODE saveMathMode = MATH_MODE.NEMETH;
    private int mSaveDsipalyGrade = 1;

    public void setUEBMode(boolean bUEBMode) {
        // Passing false selects Nemeth, so this also leaves Denmark mode.
        if (bUEBMode)
            mathMode = MATH_MODE.UEB;
        else
            mathMode = MATH_MODE.NEMETH;
    }

    public void setDenmarkMode() {
        mathMode = MATH_MODE.DENMARK;
    }

    public void setGradeMode(int nMode) {
        mDisplayGradeofBrl = nMode;
    }

    public static String getPlainText(Element element, boolean pureMathStr) {
        FormattingVisitor formatter = new FormattingVisitor();
        // The mode is read once here, so later mode changes don't affect this formatter.
        formatter.mathMode = mathMode;
        formatter.bPureMathStr = pureMathStr;
        NodeTraversor traversor = new NodeTraversor(formatter);
        traversor.traverse(element); // walk the DOM, and call .head() and .tail() for each node

        return formatter.toString();
    }

    public String convertData(String sData) {
        return convertData(sData, false);
    }
}
