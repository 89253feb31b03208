/*
 * Stand-in for the host's PDF renderer, android.graphics.pdf.PdfRenderer and its Page (Robolectric has
 * no shadow of it and no PDF library behind it), as a Robolectric shadow that robolectric.properties
 * registers for every run. It has only the members that RyPdfViewActivity calls: it reads the page
 * count and each page's size in points (its /MediaBox, or the one it inherits in the page tree) from
 * the file that it is given, an uncompressed PDF (no object streams); render draws nothing, so a page
 * stays as the caller prepared its bitmap. The file is read, and closed by close, through the
 * descriptor's FileDescriptor: ParcelFileDescriptor.close fails on this host, where Robolectric's
 * descriptor interceptor needs the java.io package opened to it.
 */
package com.lannonix.unicorn.shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern ROOT = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern PAGES = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
    private static final Pattern REFERENCE = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]");

    @RealObject
    private PdfRenderer realObject;
    private FileInputStream file;
    private final List<int[]> sizes = new ArrayList<int[]>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        file = new FileInputStream(input.getFileDescriptor());
        String pdf = new String(file.readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format");
        }
        Map<String, String> objects = new HashMap<String, String>();
        Matcher object = OBJECT.matcher(pdf);
        while (object.find()) {
            objects.put(object.group(1), object.group(2));
        }
        Matcher root = ROOT.matcher(pdf);
        Matcher pages = PAGES.matcher(root.find() && objects.containsKey(root.group(1)) ? objects.get(root.group(1)) : "");
        if (!pages.find()) {
            throw new IOException("no page tree");
        }
        addPages(objects, pages.group(1), null);
    }

    /** Adds the pages under the node of the page tree in order, each with its own or inherited box. */
    private void addPages(Map<String, String> objects, String node, String box) throws IOException {
        String dictionary = objects.get(node);
        if (dictionary == null) {
            throw new IOException("no object " + node);
        }
        Matcher ownBox = MEDIA_BOX.matcher(dictionary);
        if (ownBox.find()) {
            box = ownBox.group(1);
        }
        Matcher kids = KIDS.matcher(dictionary);
        if (kids.find()) {
            Matcher kid = REFERENCE.matcher(kids.group(1));
            while (kid.find()) {
                addPages(objects, kid.group(1), box);
            }
            return;
        }
        if (box == null) {
            throw new IOException("page " + node + " has no /MediaBox");
        }
        String[] corners = box.trim().split("\\s+");
        double width = Double.parseDouble(corners[2]) - Double.parseDouble(corners[0]);
        double height = Double.parseDouble(corners[3]) - Double.parseDouble(corners[1]);
        sizes.add(new int[] {(int) Math.round(Math.abs(width)), (int) Math.round(Math.abs(height))});
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= sizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[] {PdfRenderer.class, int.class}, new Object[] {realObject, index});
    }

    @Implementation
    protected void close() throws IOException {
        file.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            size = ((ShadowPdfRenderer) Shadow.extract(renderer)).sizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
