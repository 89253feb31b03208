/*
 * Downloads the PDF at urlString on a background thread into a fixed file in the app cache. Then,
 * on the UI thread, it renders each page as a screen-wide bitmap and stacks the pages in a
 * vertical layout. The progress bar is hidden on success and on failure. A failure in either step
 * is logged and shown as a toast.
 */
package com.lannonix.unicorn.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the PDF file at urlString (the browser's file preview): it is downloaded into the cache,
 * then each page is drawn below the previous one.
 */
@EActivity(R.layout.activity_pdf_view)
public class RyPdfViewActivity extends RyBaseActivity {

    @Extra
    String urlString;

    @ViewById(R.id.pdf_pages)
    LinearLayout pages;
    @ViewById(R.id.pdf_progress)
    ProgressBar progress;

    @Bean
    ApplicationBean applicationBean;

    @AfterViews
    void afterViews() {
        download();
    }

    @Background
    void download() {
        // Every download overwrites this same cache file, so only the latest preview is kept.
        File file = new File(getCacheDir(), "preview.pdf");
        try {
            // The try-with-resources closes both streams before the file goes to the renderer, so
            // the written bytes are complete by then.
            try (InputStream in = new URL(urlString).openStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            showPages(file);
        } catch (Exception e) {
            RyLog.e(e.getMessage());
            applicationBean.showToast(R.string.can_not_open_url);
            // A null file tells showPages only to hide the progress bar.
            showPages(null);
        }
    }

    @UiThread
    void showPages(File file) {
        progress.setVisibility(View.GONE);
        if (file == null) {
            return;
        }
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap;
                try {
                    // The height keeps the page's aspect ratio at screen width. A 612x792 page on
                    // a 1080-pixel-wide screen gives 1080*792/612 = 1397 pixels after integer
                    // division.
                    bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // Rendering draws only the page content, so the bitmap is filled white first
                    // to give the page a background instead of transparency.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } finally {
                    // PdfRenderer allows one open page at a time, so each page is closed in
                    // finally before the next one is opened, even if rendering throws.
                    page.close();
                }
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
        } catch (Exception e) {
            RyLog.e(e.getMessage());
            applicationBean.showToast(R.string.can_not_open_url);
        }
    }
}
