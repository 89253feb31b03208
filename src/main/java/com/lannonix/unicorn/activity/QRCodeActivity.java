/*
 * Builds a contact card screen from intent extras. The avatar, name and position come straight
 * from the extras. A QR code is drawn from a URI that QRCodeFactory builds from jid, in its
 * group-join form when type is TYPE_GROUP and its add-user form otherwise. encode turns ZXing's
 * bit matrix into a bitmap one pixel at a time. An encoding failure is only logged, which leaves
 * the QR image view empty.
 */
package com.lannonix.unicorn.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.QRCodeFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the QR code of a user card (type QRCodeFactory.TYPE_USER) or of a group chat
 * (QRCodeFactory.TYPE_GROUP): the API URI that QRCodeFactory.fromText reads back to add the user
 * or join the group.
 */
@EActivity(R.layout.activity_qrcode)
public class QRCodeActivity extends RyBaseActivity {

    /**
     * Width and height in pixels of the square bitmap, and also the area ZXing is asked to fill.
     */
    private static final int QRCODE_SIZE = 400;

    @Extra
    int type;
    @Extra
    String jid;
    @Extra
    String name;
    @Extra
    String jobPosition;

    @ViewById(R.id.img_avatar)
    ImageView avatarView;
    @ViewById(R.id.txt_name)
    TextView nameView;
    @ViewById(R.id.txt_position)
    TextView positionView;
    @ViewById(R.id.img_qrcode)
    ImageView qrcodeView;

    @Bean
    ApplicationBean applicationBean;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.qrcode));
        applicationBean.loadHeadImage(avatarView, jid);
        nameView.setText(name);
        positionView.setText(jobPosition);
        // Any type other than TYPE_GROUP gets the add-user URI.
        String text = type == QRCodeFactory.TYPE_GROUP ? QRCodeFactory.parseToJoinGroupChat(jid)
                : QRCodeFactory.parseToAddRosterUri(jid);
        try {
            qrcodeView.setImageBitmap(encode(text, QRCODE_SIZE));
        } catch (WriterException e) {
            RyLog.e(e.getMessage());
        }
    }

    /**
     * Converts row by row: the module at column x, row y goes to index y*size+x, so with size 400
     * the point (3, 2) lands at 803. Set modules become black and the rest white. It reads no
     * activity state.
     */
    static Bitmap encode(String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
