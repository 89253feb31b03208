/*
 * Turns a collection of objects into a text table for display. The constructor encodes each object
 * to XML, takes column names from the first object's node and a name-to-value row from every
 * object. It adds any column a later row brings and widens each column to its longest cell.
 * toString draws a border, the header, a separator, one line per row and a closing border from
 * these shared fields. Width is counted in display columns, with each non-ASCII character taking
 * two.
 */
package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.xml.XmlOutputStream;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表格对象
 *
 */
public class StringTable {
    /**
     * Fixes the column order; widths, header and every row are keyed by these names.
     */
    private List<String> names = new ArrayList<String>();

    /**
     * The widest display width seen for each column, header text included.
     */
    private Map<String, Integer> widths = new HashMap<String, Integer>();

    private Map<String, String> header = new HashMap<String, String>();

    private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    /**
     * 构造方法
     *
     * @param objs Objects
     */
    public StringTable(Collection<? extends BaseObj> objs) {
        // A null collection leaves every field empty, and toString then returns an empty string
        // because outline writes nothing when there are no widths.
        if (objs != null) {
            boolean first = true;
            for (BaseObj o : objs) {
                XmlOutputStream xos = new XmlOutputStream();
                o.encode(xos);

                if (first) {
                    // Only the first object sets the starting column order, and each of its
                    // columns starts at the width of its own name.
                    xos.node().collectNames(names);

                    for (String s : names) {
                        header.put(s, s);
                        widths.put(s, getWidth(s));
                    }

                    first = false;
                }

                Map<String, String> cols = new HashMap<String, String>();
                xos.node().collectValues(cols);

                rows.add(cols);

                for (Map.Entry<String, String> i : cols.entrySet()) {
                    String name = i.getKey();
                    String val = i.getValue();
                    Integer oldWidth = widths.get(name);
                    Integer newWidth = getWidth(val);

                    // A column first met in a later row is added at the end, so earlier rows show
                    // an empty cell for it.
                    if (oldWidth == null) {
                        oldWidth = getWidth(name);
                        names.add(name);
                        header.put(name, name);
                        widths.put(name, oldWidth);
                    }

                    // Example: column "id" starts at width 2; a value "12345" raises it to 5, and
                    // a shorter later value leaves it at 5.
                    if (oldWidth.intValue() < newWidth.intValue()) {
                        widths.put(name, newWidth);
                    }
                }
            }
        }
    }

    /*
     * 显示宽度: 非ASCII字符按UTF-8首字节确定长度, 占2列
     */
    private int getWidth(String s) {
        int w = 0;

        if (s == null) {
            w = 0;
        }
        else {
            byte[] bytes;
            w = 0;

            try {
                bytes = s.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                // Without UTF-8 support the width falls back to the character count.
                w = s.length();
                return w;
            }

            if (bytes == null) {
                w = s.length();
            }
            else {
                // Example: "ab中" is bytes 61 62 E4 B8 AD, giving width 1 + 1 + 2 = 4. A byte
                // with its high bit set starts a character whose length follows from its lead bits.
                for (int i = 0; i < bytes.length;) {
                    if (bytes[i] < 0) {
                        int b = bytes[i] & 0xFF;
                        // A lone continuation byte from 0x80 to 0xBF steps one byte but still adds
                        // 2 columns.
                        i += (b >= 0xF0) ? 4 : (b >= 0xE0) ? 3 : (b >= 0xC0) ? 2 : 1;
                        w += 2;
                    }
                    else {
                        i += 1;
                        w += 1;
                    }
                }
            }
        }

        return w;
    }

    /*
     * 输出一个单元格, 不足宽度时用填充字符补齐
     */
    private void outval(StringBuilder sb, int width, String value, char leading, String sep) {
        sb.append(sep).append(value);
        int w = getWidth(value);
        // A value as wide as or wider than the column gets no padding.
        if (w < width) {
            for (int i = 0; i < (width - w); i++) {
                sb.append(leading);
            }
        }
    }

    /*
     * 输出一行
     */
    private void outline(StringBuilder sb, List<String> names, Map<String, Integer> widths, Map<String, String> values,
            String flag, char leading, String sep) {
        if (widths.size() > 0) {
            sb.append("\n");
            sb.append(flag);

            for (String name : names) {
                String value = "";
                if (values != null) {
                    value = values.get(name);
                }

                // A missing key, or a line drawn with no values, prints as an empty cell, so rows
                // lacking a column still line up.
                if (value == null) {
                    value = "";
                }

                // Line breaks become % so each row stays on a single text line.
                value = value.replaceAll("[\r\n]", "%");

                outval(sb, widths.get(name), value, leading, sep);
            }

            sb.append(sep);
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);

        // Border lines pass no values, so every cell is empty and filled entirely with '-', giving
        // a rule as wide as the table.
        outline(sb, names, widths, null, "--", '-', "-");
        outline(sb, names, widths, header, "| ", ' ', "|");
        outline(sb, names, widths, null, "+-", '-', "+");

        for (Map<String, String> cols : rows) {
            outline(sb, names, widths, cols, "|*", ' ', "|");
        }

        outline(sb, names, widths, null, "--", '-', "-");

        return sb.toString();
    }
}
