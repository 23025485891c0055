package com.ibm.bscape.export.powerpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Turns a small HTML-like markup into plain text, style ranges and bullet line indexes. The markup
 * covers b, i, u, font color, ul/li and five entities. An instance holds only the results of its
 * last parse.
 */
public class RichTextWidgetUtil {
    
    private List<StyleRange> styleRanges = new ArrayList<StyleRange>();
    private List<Integer> bulletLines = new ArrayList<Integer>();
    private String richTextString = ""; //$NON-NLS-1$
    private StyleRange[] srArray = new StyleRange[0];

    public static final int FONT_BOLD = 1;
    public static final int FONT_ITALIC = 2;
    public static final int FONT_UNDERLINE = 3;
    public static final int FONT_COLOR = 4;

    public static final int FONT_ADD_TEXT = 6;

    public static final int FONT_DELETE_TEXT = 7;

    public static final String BOLD_TAG_START = "<b>"; //$NON-NLS-1$
    public static final String BOLD_TAG_END = "</b>"; //$NON-NLS-1$

    public static final String ITALIC_TAG_START = "<i>"; //$NON-NLS-1$
    public static final String ITALIC_TAG_END = "</i>"; //$NON-NLS-1$

    public static final String BOLD_ITALIC_TAG_START = "<b><i>"; //$NON-NLS-1$
    public static final String BOLD_ITALIC_TAG_END = "</i></b>"; //$NON-NLS-1$

    public static final String UNDERLINE_TAG_START = "<u>"; //$NON-NLS-1$
    public static final String UNDERLINE_TAG_END = "</u>"; //$NON-NLS-1$

    // color="#ff0000"
    public static final String FONT_COLOR_TAG_START = "<font color=\""; //$NON-NLS-1$
    public static final String FONT_COLOR_TAG_START_END = "\">"; //$NON-NLS-1$
    public static final String FONT_COLOR_TAG_END = "</font>"; //$NON-NLS-1$

    public static final String BULLET_LIST_TAG_START = "<ul type=\"disc\"><li>"; //$NON-NLS-1$
    public static final String BULLET_LIST_TAG_END = "</li></ul>"; //$NON-NLS-1$

    public static final String BULLET_UL_LIST_TAG_START = "<ul type=\"disc\">"; //$NON-NLS-1$
    public static final String BULLET_UL_LIST_TAG_END = "</ul>"; //$NON-NLS-1$

    public static final String BULLET_LI_LIST_TAG_START = "<li>"; //$NON-NLS-1$
    public static final String BULLET_LI_LIST_TAG_END = "</li>"; //$NON-NLS-1$

    // most important symbols for use
    public static final String INSERTION_OF_APOS = "&apos;"; //$NON-NLS-1$
    public static final String INSERTION_OF_QUOT = "&quot;"; //$NON-NLS-1$
    public static final String INSERTION_OF_GT = "&gt;"; //$NON-NLS-1$
    public static final String INSERTION_OF_LT = "&lt;"; //$NON-NLS-1$
    public static final String INSERTION_OF_AMP = "&amp;"; //$NON-NLS-1$

    public void parseRichTextString(String richText) {

        // Null or empty input returns early and leaves the results of the previous parse in place.
        if (richText == null || richText.equals("")) { //$NON-NLS-1$
            return;
        }

        // make sure the text ends with a new line
        if (!richText.endsWith("\n")) { //$NON-NLS-1$
            richText += "\n"; //$NON-NLS-1$
        }

        // fixup for windows format of line breaks
        if (richText.contains("\r")) { //$NON-NLS-1$
            // Only CR&LF pairs are converted. A lone CR stays in the text.
            richText = richText.replaceAll("\r\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Replace for consistent encoding of lines
        String initialRichTextString = richText
                .replaceAll(
                        "<ul type=\"disc\">", "").replaceAll("</ul>", "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                .replaceAll("<li>", "<ul type=\"disc\"><li>") //$NON-NLS-1$ //$NON-NLS-2$
                .replaceAll("</li>", "</li></ul>") //$NON-NLS-1$ //$NON-NLS-2$
                .replaceAll("</li></ul><ul type=\"disc\"><li>", "</li></ul>\n<ul type=\"disc\"><li>"); //$NON-NLS-1$ //$NON-NLS-2$

        // parsing

        styleRanges.clear();
        bulletLines.clear();

        //First of all multiline bullets should be aligned to single line bullets
        String inText = initialRichTextString;
        int lineIndex = 0;
        int indexBegin = 0;

        // The tokenizer is never advanced. The loop ends through the indexOf break.
        for (StringTokenizer tokenizer = new StringTokenizer(inText, "\n"); tokenizer.hasMoreTokens();) { //$NON-NLS-1$
            // find where current line ends
            int indexOfNewLine = inText.indexOf("\n"); //$NON-NLS-1$
            if (indexOfNewLine == -1) {
                break;
            }
            // and extract it
            String curline = inText.substring(0, indexOfNewLine + 1);

            if (curline.indexOf(BULLET_LIST_TAG_START) != -1 && 
                    curline.indexOf(BULLET_LIST_TAG_END) == -1) {
                // join the lines up to the one holding the bullet end tag into a single line
                String bulletText = initialRichTextString.substring(indexBegin, initialRichTextString.indexOf("\n", //$NON-NLS-1$
                        initialRichTextString.indexOf(BULLET_LIST_TAG_END, indexBegin) + 1) + 1);
                int index = 0;
                int newLineCount = 0;
                while ((index = bulletText.indexOf('\n', index)) != -1) {
                    index++;
                    newLineCount++;
                }
                curline = bulletText.replace("\n", "") + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                indexOfNewLine = curline.indexOf("\n"); //$NON-NLS-1$
                // The replaced span is the joined line without its newline plus the newlines it
                // used to contain. That equals the original length of bulletText.
                initialRichTextString = initialRichTextString.substring(0, indexBegin) + curline
                        + initialRichTextString.substring(indexBegin + curline.length() + newLineCount - 1);
            }

            // Records the zero-based index of this line in the output text.
            if (curline.indexOf(BULLET_LIST_TAG_START) != -1) {
                // store line index for the bullet start
                this.bulletLines.add(lineIndex);
                // Earlier lines already had their tags removed, so the first remaining occurrence
                // is on this line.
                initialRichTextString = initialRichTextString.replaceFirst(BULLET_LIST_TAG_START, "") //$NON-NLS-1$
                        .replaceFirst(BULLET_LIST_TAG_END, ""); //$NON-NLS-1$
                // The line moves back by the removed tag lengths, 20 for the start tag and 10 for
                // the end tag.
                indexBegin += indexOfNewLine + 1 - BULLET_LIST_TAG_START.length() - BULLET_LIST_TAG_END.length();
            } else {
                indexBegin += indexOfNewLine + 1;
            }
            lineIndex++;
            // The remainder is re-derived because removing tags shifted the string.
            inText = initialRichTextString.substring(indexBegin);
        }

        // remaining text without a line break
        if (inText.length() > 0 && inText.indexOf(BULLET_LIST_TAG_START) != -1) {
            this.bulletLines.add(lineIndex);
            initialRichTextString = initialRichTextString.replaceFirst(BULLET_LIST_TAG_START, "") //$NON-NLS-1$
                    .replaceFirst(BULLET_LIST_TAG_END, ""); //$NON-NLS-1$
        }
        setBulletLines(bulletLines);

        // 2nd pass: tags are removed from the text and described by style ranges

        String simpleText = initialRichTextString;

        // ==== Font Color
        // <font color="#fff800"></font>
        int indexBeginF = -1;

        // StringTokenizer treats each character of the tag as a delimiter and is never advanced.
        // The loop ends when indexOf finds no more tags.
        for (StringTokenizer tokenizer = new StringTokenizer(simpleText, FONT_COLOR_TAG_START); tokenizer.hasMoreTokens();) {

            indexBeginF = simpleText.indexOf(FONT_COLOR_TAG_START);
            if (indexBeginF == -1) {
                break;
            }

            // Reads the 7 characters after `color="`, so the color must be written as `#rrggbb`. A
            // non-hex value makes parseInt throw NumberFormatException.
            String curline = simpleText.substring(
                    indexBeginF + FONT_COLOR_TAG_START.length(), indexBeginF + FONT_COLOR_TAG_START.length() + 7);
            // This skips the '#'. For `#ff0000` the values are red 255, green 0 and blue 0.
            String red = curline.substring(1, 3);
            String green = curline.substring(3, 5);
            String blue = curline.substring(5, 7);

            Color c = new Color(Integer.parseInt(red, 16), Integer.parseInt(
                    green, 16), Integer.parseInt(blue, 16));

            // calculate offsets required to style ranges,
            // encoded entities count as a single character

            String curTag = simpleText.substring(indexBeginF, indexBeginF + FONT_COLOR_TAG_START.length() + 9);
            int styleRangeStart = indexBeginF - getEncodingShiftLength(simpleText.substring(0, indexBeginF));

            simpleText = simpleText.replaceFirst(curTag, ""); //$NON-NLS-1$
            // The opening tag is already gone, so endtag - styleRangeStart is the length of the
            // enclosed text. That text may still contain bold, italic or underline tags.
            int endtag = simpleText.indexOf(FONT_COLOR_TAG_END) - getEncodingShiftLength(simpleText.substring(0, simpleText.indexOf(FONT_COLOR_TAG_END)));

            simpleText = simpleText.replaceFirst(FONT_COLOR_TAG_END, ""); //$NON-NLS-1$
            StyleRange sr = new StyleRange(styleRangeStart, endtag - styleRangeStart, c, null, 0);

            // insert new style range to styleRanges list at proper
            // tags position:
            addNewStyleRangeToList(styleRanges, sr, FONT_COLOR_TAG_START.length() + 9 + FONT_COLOR_TAG_END.length());
        }

        String prevLine = simpleText;

        // === Bold
        // <b></b>
        int indexBeginB = -1;

        // Color ranges are recorded first, and bold, italic and underline passes follow. Each
        // later pass removes its tags and corrects the starts of ranges already recorded.
        StringTokenizer tokenizer = new StringTokenizer(prevLine, BOLD_TAG_START);
        
        while (tokenizer.hasMoreTokens()) {

            indexBeginB = prevLine.indexOf(BOLD_TAG_START);
            if (indexBeginB == -1) {
                break;
            }

            int styleRangeStart = indexBeginB - getEncodingShiftLength(prevLine.substring(0, indexBeginB));

            prevLine = prevLine.replaceFirst(BOLD_TAG_START, ""); //$NON-NLS-1$

            int endtag = prevLine.indexOf(BOLD_TAG_END) - getEncodingShiftLength(prevLine.substring(0, prevLine.indexOf(BOLD_TAG_END)));

            prevLine = prevLine.replaceFirst(BOLD_TAG_END, ""); //$NON-NLS-1$

            if (isStyleExists(styleRangeStart, endtag - styleRangeStart, BOLD_TAG_START.length() + BOLD_TAG_END.length(), RichTextWidgetUtil.FONT_BOLD)) {
                continue;
            }

            StyleRange sr = new StyleRange(styleRangeStart, endtag - styleRangeStart, null, null, RichTextWidgetUtil.FONT_BOLD);

            addNewStyleRangeToList(styleRanges, sr, BOLD_TAG_START.length() + BOLD_TAG_END.length());

        }

        // ==== Italic
        int indexBeginI = 0;

        tokenizer = new StringTokenizer(prevLine, ITALIC_TAG_START);
        
        while (tokenizer.hasMoreTokens()) {

            indexBeginI = prevLine.indexOf(ITALIC_TAG_START);
            if (indexBeginI == -1) {
                break;
            }

            int styleRangeStart = indexBeginI - getEncodingShiftLength(prevLine.substring(0, indexBeginI));
            prevLine = prevLine.replaceFirst(ITALIC_TAG_START, ""); //$NON-NLS-1$
            int endtag = prevLine.indexOf(ITALIC_TAG_END) - getEncodingShiftLength(prevLine.substring(0, prevLine.indexOf(ITALIC_TAG_END)));

            prevLine = prevLine.replaceFirst(ITALIC_TAG_END, ""); //$NON-NLS-1$

            if (isStyleExists(styleRangeStart, endtag - styleRangeStart, ITALIC_TAG_START.length() + ITALIC_TAG_END.length(), RichTextWidgetUtil.FONT_ITALIC)) {
                continue;
            }

            StyleRange sr = new StyleRange(styleRangeStart, endtag - styleRangeStart, null, null, RichTextWidgetUtil.FONT_ITALIC);

            addNewStyleRangeToList(styleRanges, sr, ITALIC_TAG_START.length() + ITALIC_TAG_END.length());
        }

        // underline
        indexBeginI = 0;
        tokenizer = new StringTokenizer(prevLine, UNDERLINE_TAG_START); 
        while (tokenizer.hasMoreTokens()) {
            indexBeginI = prevLine.indexOf(UNDERLINE_TAG_START);
            if (indexBeginI == -1) {
                break;
            }
            // calculate offsets required to style ranges,
            // encoded entities count as a single character
            int styleRangeStart = indexBeginI - getEncodingShiftLength(prevLine.substring(0, indexBeginI));

            prevLine = prevLine.replaceFirst(UNDERLINE_TAG_START, ""); //$NON-NLS-1$

            int endtag = prevLine.indexOf(UNDERLINE_TAG_END) - getEncodingShiftLength(prevLine.substring(0, prevLine.indexOf(UNDERLINE_TAG_END)));

            prevLine = prevLine.replaceFirst(UNDERLINE_TAG_END, ""); //$NON-NLS-1$

            if (isStyleExists(styleRangeStart, endtag - styleRangeStart, UNDERLINE_TAG_START.length() + UNDERLINE_TAG_END.length(), RichTextWidgetUtil.FONT_UNDERLINE)) {
                continue;
            }

            // FONT_UNDERLINE (3) only selects the branch in isStyleExists. Putting it in fontStyle
            // would read as the bold and italic bits, so the underline flag is used instead.
            StyleRange sr = new StyleRange(styleRangeStart, endtag - styleRangeStart, null, null, 0);
            sr.underline = true;

            addNewStyleRangeToList(styleRanges, sr, UNDERLINE_TAG_START.length() + UNDERLINE_TAG_END.length());
        }

        // convert SR list to SR array
        int size = styleRanges.size();
        srArray = new StyleRange[styleRanges.size()];
        for (int i = 0; i < size; i++) {
            srArray[i] = styleRanges.get(i);
        }

        String decodedString = decodeString(prevLine);
        // Removes the trailing newline. The ranges were computed on entity-collapsed offsets, so
        // they match this decoded text.
        String result = decodedString.substring(0, decodedString.length() - 1); // cutting
        // last eol

        setRichTextString(result);
        if (srArray.length > 0) {
            setSrArray(getFullRanges(srArray, result));
        } else {
            setSrArray(srArray);
        }
    }

    /**
     * Fills every gap with a plain range so the result covers the text in order. For text length
     * 10 and one range at 3 with length 2, the result is [0,3), [3,5) and [5,10). Empty input
     * gives one plain range over the whole text.
     */
    public static StyleRange[] getFullRanges(StyleRange[] sranges, String text) {
        int labelLength = text.length();
        List<StyleRange> newRangeList = new ArrayList<StyleRange>();

        StyleRange sr = null;
        StyleRange tsr = null;
        StyleRange ntsr = null;

        StyleRange[] stripedOutLineChangeRanges = null;

        if (sranges.length != 0) {

            for (int i = 0; i < sranges.length; i++) {
                if (i == 0) {

                    // gap before the first style range
                    if (sranges[0].start != 0) {
                        sr = new StyleRange(0, sranges[0].start, null, null, 0);
                        newRangeList.add(sr);
                    }

                    newRangeList.add(sranges[0]);
                } else {

                    tsr = sranges[i - 1];
                    ntsr = sranges[i];

                    if (ntsr.start > (tsr.start + tsr.length)) {
                        // now gap detected
                        sr = new StyleRange(tsr.start + tsr.length, ntsr.start - (tsr.start + tsr.length), null, null, 0);
                        newRangeList.add(sr);

                    }

                    newRangeList.add(sranges[i]);
                }

            }

            if ((labelLength != -1)
                    && sranges[sranges.length - 1].start + sranges[sranges.length - 1].length < labelLength) {
                sr = new StyleRange(sranges[sranges.length - 1].start
                        + sranges[sranges.length - 1].length, labelLength
                        - (sranges[sranges.length - 1].start + sranges[sranges.length - 1].length), null, null, 0);
                newRangeList.add(sr);
            }
        } else {
            sr = new StyleRange(0, labelLength, null, null, 0);
            newRangeList.add(sr);
        }

        // array out of ranges list with striped out ranges ends with line changes

        stripedOutLineChangeRanges = new StyleRange[newRangeList.size()];
        StyleRange lrange = null;
        StyleRange rangeExtentedWithLineChange = null;

        int shift = 0;

        // count of ranges found so far that consist of a CR of a CR&LF pair
        int linesInRange = 0;

        Boolean[] startsWithCR = new Boolean[1];

        for (int i = 0, size = newRangeList.size(); i < size; i++) {

            lrange = newRangeList.get(i);

            // the ranges are offsetted to each preceding one

            rangeExtentedWithLineChange = stripeOutLineChangeR(lrange, text, shift, linesInRange, startsWithCR);

            if (rangeExtentedWithLineChange.length != lrange.length) {
                // Later ranges move left by the characters that earlier ranges lost when their
                // line breaks were stripped.
                shift += lrange.length - rangeExtentedWithLineChange.length;
            }

            if (startsWithCR[0]) {
                linesInRange++;
            }

            stripedOutLineChangeRanges[i] = rangeExtentedWithLineChange;

        }

        return stripedOutLineChangeRanges;
    }

    /**
     * Cuts out line changes sequence "\r\n" at end of style range.
     * 
     * @param origRange -
     *            range to strip out \r\n
     * @param origText -
     *            the text range is referencing (used for computation of
     *            offset)
     * @param origRangeOffset -
     *            accumulated offset of previous ranges counted by
     *            differences of each range length and striped one
     * @param linesInRange -
     *            total count of CR&LF pairs previously looked and removed
     * @param startsWithCR -
     *            receives in its first element whether the range is the CR
     *            of a CR&LF pair
     * @return the adjusted copy of the range
     */
    private static StyleRange stripeOutLineChangeR(StyleRange origRange, String origText, int origRangeOffset, int linesInRange, Boolean[] startsWithCR) {
        StyleRange cloneRange = (StyleRange) origRange.clone();
        String rangeText = origText.substring(origRange.start, origRange.start + origRange.length);

        // A range that is only the CR of a CR&LF pair keeps its length and is counted in
        // linesInRange.
        if (rangeText.equals("\r") && origText.substring(origRange.start, origRange.start + origRange.length + 1).equals("\r\n")) { //$NON-NLS-1$ //$NON-NLS-2$
            // it is CR&LF pair
            cloneRange.start = origRange.start - origRangeOffset;
            cloneRange.length = origRange.length;
            startsWithCR[0] = true;
        } else {
            startsWithCR[0] = false;
            int count = 0;
            int index = rangeText.indexOf("\r\n"); //$NON-NLS-1$

            while (index != -1) {
                count++;
                rangeText = rangeText.substring(index + 2);
                index = rangeText.indexOf("\r\n"); //$NON-NLS-1$
            }
            cloneRange.start = origRange.start - origRangeOffset;
            // Each CR&LF inside the range counts as one character fewer.
            if (count > 0) {
                cloneRange.length = origRange.length - count
                        + linesInRange;
            } else {
                cloneRange.length = origRange.length - linesInRange;
            }
        }
        return cloneRange;
    }

    /**
     * Keeps the list ordered by start. Ranges after the new one move left by tags_lengths, because
     * its tags are removed from the text in front of them. A start equal to an existing start goes
     * right after that range.
     */
    private void addNewStyleRangeToList(List<StyleRange> styleRanges2, StyleRange sr, int tags_lengths) {

        if (styleRanges2.size() == 0) {
            styleRanges2.add(sr);
        } else {
            int size = styleRanges2.size();
            StyleRange tsr = null;
            StyleRange ntsr = null;
            int matchedIndex = -1;
            for (int i = 0; i < size - 1; i++) {
                tsr = styleRanges2.get(i);
                ntsr = styleRanges2.get(i + 1);
                if (sr.start >= tsr.start && sr.start < ntsr.start) {

                    // new range has valid placement - put here
                    styleRanges2.add(i + 1, sr);
                    // its index
                    matchedIndex = i + 1;
                    break;
                }
            }
            if (matchedIndex == -1) {
                // no place found
                // add to front or to tail depending on position
                if (sr.start < styleRanges2.get(0).start) {
                    // add in front
                    styleRanges2.add(0, sr);
                    // shift all ranges after the new style range
                    // back by the tags lengths
                    for (int i = 1; i < size + 1; i++) {
                        styleRanges2.get(i).start -= tags_lengths;
                    }
                } else {
                    // add to tail
                    styleRanges2.add(sr);
                }
            } else {
                // now shift only styleranges after new style range
                for (int i = matchedIndex + 1; i < size + 1; i++) {
                    styleRanges2.get(i).start -= tags_lengths;
                }
            }
        }
    }

    // returns true if a range with the same bounds existed and the style was merged into it
    private boolean isStyleExists(int myStart, int myLength, int tagsLength, int type) {
        int size = styleRanges.size();
        StyleRange sr = null;
        int index = -1;
        for (int i = 0; i < size; i++) {
            sr = styleRanges.get(i);
            // is there are style range with same coordinates
            // as current selection
            if (sr.start == myStart && sr.length == myLength + tagsLength) {
                if (type == RichTextWidgetUtil.FONT_BOLD) {
                    sr.length = myLength;
                    // XOR toggles the bit. FONT_BOLD and FONT_ITALIC are separate bits, so bold
                    // plus italic gives fontStyle 3.
                    sr.fontStyle ^= RichTextWidgetUtil.FONT_BOLD;
                }
                if (type == RichTextWidgetUtil.FONT_ITALIC) {
                    sr.length = myLength;
                    sr.fontStyle ^= RichTextWidgetUtil.FONT_ITALIC;
                }
                if (type == RichTextWidgetUtil.FONT_UNDERLINE) {
                    sr.length = myLength;
                    sr.underline = true;
                }

                index = i;
            }

        }
        // if such entry was found, shift the following ranges back by the tags length
        if (index != -1) {
            for (int i = index + 1; i < size; i++) {
                styleRanges.get(i).start -= tagsLength;
            }
            return true;
        }
        return false;
    }

    public String getRichTextString() {
        return richTextString;
    }

    public void setRichTextString(String richTextString) {
        this.richTextString = richTextString;
    }

    public StyleRange[] getSrArray() {
        return srArray;
    }

    public void setSrArray(StyleRange[] srArray) {
        this.srArray = srArray;
    }

    public List<Integer> getBulletLines() {
        return bulletLines;
    }

    public void setBulletLines(List<Integer> bulletLines) {
        this.bulletLines = bulletLines;
    }

    // ******************************** non parsing *****************************************

    private int getShiftLength(String text, String lexem) {
        int count = 0;
        int index = 0;
        index = text.indexOf(lexem);
        int lexemLength = lexem.length();
        while (index != -1) {
            count++;
            index = text.indexOf(lexem, index + lexemLength);
        }

        // Matches are counted without overlap, starting each search after the previous match.
        return count * (lexemLength - 1);
    }

    /**
     * Each entity counts as one decoded character, so every match shrinks an offset by its length
     * minus one. For example, "a&amp;b" has length 7 and a shift of 4, giving an offset of 3 in
     * the decoded "a&b".
     */
    private int getEncodingShiftLength(String text) {
        int count = 0;

        // Available encoding with alternative symbols insertions
        count += getShiftLength(text, INSERTION_OF_LT);
        count += getShiftLength(text, INSERTION_OF_AMP);
        count += getShiftLength(text, INSERTION_OF_GT);
        count += getShiftLength(text, INSERTION_OF_APOS);
        count += getShiftLength(text, INSERTION_OF_QUOT);

        return count;
    }

    private String decodeString(String text, String lexem, char replacement) {

        if (text.indexOf(lexem) == -1) {
            return text;
        }
        String result = text;

        String subText = result;
        int index = subText.indexOf(lexem);
        int lexemLength = lexem.length();
        int offSet = 0;
        StringBuffer buffer = new StringBuffer();
        while (index != -1) {
            offSet += index + lexemLength;
            buffer.append(subText.substring(0, index));
            buffer.append(replacement);
            subText = subText.substring(index + lexemLength); // get
            // rest
            // of
            // string
            // after
            // replacement
            index = subText.indexOf(lexem);
        }
        buffer.append(subText);
        result = buffer.toString();

        return result;
    }

    // decodes the supported entities back to their characters
    private String decodeString(String text) {
        String result = text;

        // Available encoding with alternative symbols insertions
        result = decodeString(result, INSERTION_OF_LT, '<');
        result = decodeString(result, INSERTION_OF_GT, '>');
        result = decodeString(result, INSERTION_OF_APOS, '\'');
        result = decodeString(result, INSERTION_OF_QUOT, '\"');
        result = decodeString(result, INSERTION_OF_AMP, '&');

        return result;
    }
}
