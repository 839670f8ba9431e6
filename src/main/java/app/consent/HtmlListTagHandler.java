/*
 * Renders ul, ol, li and hr tags for Html text as spans on the output. Two stacks track nesting:
 * tagStack holds the open list tags, and counterStack holds the next number for each open ol.
 * Opening an li places a zero-width marker at the item start and writes the number for ordered
 * items. Closing it swaps the newest marker for indentation spans covering the item. Any other tag
 * is only logged when it opens.
 */
package app.consent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ReplacementSpan;
import android.util.Log;

import java.util.Stack;

import org.xml.sax.XMLReader;

public final class HtmlListTagHandler implements Html.TagHandler {
    /**
     * Only its leading-margin width is read, to narrow the bullet gap in nested lists.
     */
    public static final BulletSpan bulletSpan = new BulletSpan(10);
    public Stack<String> tagStack = new Stack<>();
    /**
     * Holds one entry per open ol, pushed and popped in step with the ol entries in tagStack.
     */
    public Stack<Integer> counterStack = new Stack<>();

    @Override
    public final void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            if (opening) {
                tagStack.push(tag);
            } else {
                tagStack.pop();
            }
        } else if (tag.equalsIgnoreCase("ol")) {
            if (opening) {
                tagStack.push(tag);
                counterStack.push(1);
            } else {
                tagStack.pop();
                counterStack.pop();
            }
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                // Makes each item begin on its own line unless the output is empty.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                // An li with no enclosing ul or ol makes peek throw EmptyStackException.
                String parentTag = tagStack.peek();
                if (parentTag.equalsIgnoreCase("ol")) {
                    int itemStart = output.length();
                    // SPAN_MARK_MARK keeps the zero-length marker at its offset while the item
                    // text is appended after it.
                    output.setSpan(new OrderedListMarkerSpan(), itemStart, itemStart, Spanned.SPAN_MARK_MARK);
                    output.append(counterStack.peek().toString()).append(". ");
                    // Advances the innermost counter: the third item writes "3. " and leaves 4 for
                    // the next.
                    counterStack.push(counterStack.pop() + 1);
                } else if (parentTag.equalsIgnoreCase("ul")) {
                    int itemStart = output.length();
                    output.setSpan(new UnorderedListMarkerSpan(), itemStart, itemStart, Spanned.SPAN_MARK_MARK);
                }
            } else {
                String parentTag = tagStack.peek();
                if (parentTag.equalsIgnoreCase("ul")) {
                    if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }

                    // With one open list, the bullet gap is 10 and the indent (size-1)*20 is 0.
                    // With two, the gap is 10 minus the bullet's own margin and the indent is 20.
                    // With three, the gap drops by another 20 and the indent is 40.
                    int leadingMargin = 10;
                    if (tagStack.size() > 1) {
                        leadingMargin -= bulletSpan.getLeadingMargin(true);
                        if (tagStack.size() > 2) {
                            leadingMargin -= (tagStack.size() - 2) * 20;
                        }
                    }

                    replaceLastSpan(
                            output,
                            UnorderedListMarkerSpan.class,
                            new LeadingMarginSpan.Standard((tagStack.size() - 1) * 20),
                            new BulletSpan(leadingMargin)
                    );
                } else if (parentTag.equalsIgnoreCase("ol")) {
                    if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }

                    // Size 1 gives 0. Size 2 gives 20. Size 3 gives 40-20 = 20, and so on, so
                    // every nested ordered item gets a 20 margin.
                    int leadingMargin = (tagStack.size() - 1) * 20;
                    if (tagStack.size() > 2) {
                        leadingMargin -= (tagStack.size() - 2) * 20;
                    }

                    replaceLastSpan(
                            output,
                            OrderedListMarkerSpan.class,
                            new LeadingMarginSpan.Standard(leadingMargin)
                    );
                }
            }
        } else if (tag.equalsIgnoreCase("hr")) {
            if (opening) {
                // Three characters are inserted; the closing tag's span covers exactly these.
                output.insert(output.length(), "\n-\n");
            } else {
                // Covers the last three characters, on the assumption that nothing was appended
                // since the opening tag.
                output.setSpan(new HorizontalRuleSpan(), output.length() - 3, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (opening) {
                Log.d("TagHandler", "Found an unsupported tag " + tag);
            }
        }
    }

    /**
     * Finds the spans of the given class over the whole text and takes the final one in the
     * returned array. It removes that span and applies each new span from its start to the end of
     * the text.
     */
    public static void replaceLastSpan(Editable text, Class<?> span, Object... newSpans) {
        int end = text.length();

        Object[] spanObjs = text.getSpans(0, end, span);
        Object lastSpan = null;
        if (spanObjs.length != 0) {
            lastSpan = spanObjs[spanObjs.length - 1];
        }
        int start = text.getSpanStart(lastSpan);
        text.removeSpan(lastSpan);
        // A marker that starts at the end, meaning an empty item, is removed without adding any
        // spans.
        if (start != end) {
            for (Object newSpan : newSpans) {
                text.setSpan(newSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static final class HorizontalRuleSpan extends ReplacementSpan {

        /**
         * Returning width 0 stops the placeholder "-" from taking horizontal space.
         */
        @Override
        public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            return 0;
        }

        @Override
        public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8);
            // Draws an 8-pixel stroke across the full canvas width at the vertical middle of the
            // line.
            int middle = (top + bottom) / 2;
            canvas.drawLine(0, middle, canvas.getWidth(), middle, paint);
        }
    }

    /**
     * Both marker classes are empty; getSpans finds them by type alone.
     */
    public static final class UnorderedListMarkerSpan {
    }

    public static final class OrderedListMarkerSpan {
    }
}
