/*
 * Keeps the text being composed for Japanese input as a character buffer with an insertion cursor,
 * plus a separate list of segments with its own 1-based position that wraps around at both ends.
 * Characters are inserted and deleted at the cursor. replaceSegment swaps the segment at the
 * current position, and replaceComposingText then rebuilds the buffer by joining every segment in
 * order. Clearing the text resets the cursor and reports to the "han_brailleinput" system service
 * whether any composing text remains.
 */
package com.calnevo.han.util;

import android.content.Context;
import android.os.RemoteException;

import com.calnevo.han.input.IHanBrailleInputService;

import java.util.ArrayList;
import java.util.List;

public class HanJapanEmComposingText {

    private Context mContext;

    private StringBuilder mComposingText;
    private List<Segment> mSegmentList;

    /**
     * Insertion point between characters, kept in the range 0 to getSize(). At 0 the cursor is
     * before the first character, and at getSize() it is after the last.
     */
    private int miCursor;
    /**
     * Segment position is 1-based, so every list access subtracts 1. It starts at 1 even while the
     * list is empty.
     */
    private int miSegmentPosition;

    public HanJapanEmComposingText(Context context) {
        this.mContext = context;

        this.mSegmentList = new ArrayList<>();
        this.mComposingText = new StringBuilder();

        this.miCursor = 0;
        this.miSegmentPosition = 1;
    }

    /**
     * The character goes in at the cursor and the cursor moves past it: with "ab" and the cursor
     * at 1, inserting 'x' gives "axb" and a cursor of 2.
     */
    public void insertComposingChar(char value) {
        mComposingText.insert(miCursor, value);
        ++miCursor;
    }

    /**
     * A right-side delete removes the character at the cursor and leaves the cursor in place. At
     * cursor >= size there is no character to the right, so nothing is deleted.
     */
    public void delete(boolean bRightSide) {

        if (getSize() <= 0) {
            return;
        }

        if (bRightSide) {
            if (miCursor >= getSize()) {
                return;
            }
            mComposingText.deleteCharAt(miCursor);
        } else {
            // A left-side delete works as backspace, removing the character before the cursor and
            // stepping back: "abc" with the cursor at 2 becomes "ac" with the cursor at 1.
            if (miCursor == 0) {
                return;
            }
            mComposingText.deleteCharAt(miCursor - 1);
            --miCursor;
        }
    }

    public void leftMoveCursor() {
        if (miCursor > 0 ) {
            --miCursor;
        }
    }

    public void rightMoveCursor() {
        // The cursor may reach getSize(), the position after the last character, but not beyond
        // it.
        if (miCursor < getSize() ) {
            ++miCursor;
        }
    }

    public void leftMoveSegment() {
        // Moving left from position 1 wraps to the last segment. With an empty list the position
        // becomes 0.
        if (miSegmentPosition <= 1) {
            miSegmentPosition = mSegmentList.size();
        } else {
            --miSegmentPosition;
        }
    }

    public void rightMoveSegment() {
        // Moving right from the last segment wraps to 1: with 3 segments, position 3 becomes 1.
        if (miSegmentPosition >= mSegmentList.size()) {
            miSegmentPosition = 1;
        } else {
            ++miSegmentPosition;
        }
    }

    public void replaceSegment(Segment segment) {

        // Overwrites the entry at the current 1-based position rather than inserting a new one.
        mSegmentList.set(miSegmentPosition - 1, segment);
    }

    public void replaceComposingText() {

        // The buffer is rebuilt from every segment in list order. miCursor is left unchanged.
        mComposingText.setLength(0);

        for (Segment segment : mSegmentList) {
            mComposingText.append(segment.getSegmentStr());
        }
    }

    public int getSegmentPosition() {
        return miSegmentPosition;
    }

    public void setSegmentPosition(int iSegmentPosition) {
        this.miSegmentPosition = iSegmentPosition;
    }

    /**
     * Returns the live list, so changes made by the caller alter this object's segments.
     */
    public List<Segment> getSegmentList() {
        return mSegmentList;
    }

    public Segment getCurrentSegment() {
        return mSegmentList.get(miSegmentPosition - 1);
    }

    /**
     * Takes a 0-based index, unlike getCurrentSegment. Returns null only when the list is empty.
     */
    public Segment getSegment(int pos) {

        if (!mSegmentList.isEmpty()) {
            return mSegmentList.get(pos);
        }

        return null;
    }

    public String getComposingTextStr() {
        return mComposingText.toString();
    }

    public void setComposingTextStr(String sStr) {

        mComposingText.setLength(0);
        mComposingText.append(sStr);
    }

    public int getSize() {
        return mComposingText.length();
    }

    /**
     * Unlike setComposingTextStr, this also resets the cursor to 0 and notifies the service.
     */
    public void setComposingTextClear() {

        mComposingText.setLength(0);
        miCursor = 0;
        notifyChangeComposingText(mContext);
    }

    public int getCursor() {
        return miCursor;
    }

    public void setCursor(int miCursor) {
        this.miCursor = miCursor;
    }

    public void notifyChangeComposingText(Context context) {

        IHanBrailleInputService mIHanBrailleInputService = (IHanBrailleInputService) context.getSystemService("han_brailleinput");

        if (mIHanBrailleInputService != null) {
            try {

                // Sends mode 0 when no composing text remains and mode 1 otherwise. A
                // RemoteException is printed and then ignored.
                if (getComposingTextStr().isEmpty() || getComposingTextStr().equals("")) {
                    mIHanBrailleInputService.setJpnInputMode(0);
                } else {
                    mIHanBrailleInputService.setJpnInputMode(1);
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The length is captured once, in the constructor. setSegmentStr leaves size unchanged, so
     * size changes only through setSize.
     */
    public static class Segment {
        private String mSegmentStr;
        private int size;

        public Segment(String sSegmentStr) {
            mSegmentStr = sSegmentStr;

            size = sSegmentStr.length();
        }

        public String getSegmentStr() {
            return mSegmentStr;
        }

        public void setSegmentStr(String sSegmentStr) {
            this.mSegmentStr = sSegmentStr;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
