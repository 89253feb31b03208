/*
 * Builds avatar bitmaps in two ways: a coloured letter tile for one user, or a composite of round
 * member photos for a group chat or discussion. generateBitmap transliterates the nickname with
 * Unidecode, takes the first uppercase character, picks a colour resource named after it and draws
 * the character centred. Tiles are cached in a static map of soft references, keyed by that
 * character, with a "_round" suffix for circular tiles. The group paths fetch members, load each
 * vCard image synchronously through ImageLoader and round it, then pass the list to
 * createWith(List). That method draws each image into a slot from layoutElement on a white square.
 */
package com.lannonix.unicorn.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.xuender.unidecode.Unidecode;

public class AvatarUtil {

    /**
     * Edge length in pixels of every bitmap made here. The letter centring and every layout slot
     * are derived from it.
     */
    public final static int BITMAP_SIZE = 300;
    public final static int TEXT_SIZE = 160;

    /**
     * Caps how many member photos a composite uses. layoutElement handles only 1 to 5 images and
     * throws for any other count.
     */
    public static int MAX_ELEMENT_COUNT = 5;
    public static float STROKE_WIDTH = 4f;

    /**
     * Soft references let the system reclaim cached tiles under memory pressure. A reclaimed tile
     * is simply redrawn on the next request.
     */
    private static HashMap<String, SoftReference<Bitmap>> headers = new HashMap<String, SoftReference<Bitmap>>();

    public static Bitmap generateBitmap(String nickname, Context context) {
        return generateBitmap(nickname, context, true);
    }


    public static Bitmap generateBitmap(String nickname, Context context, boolean roundBitmap) {
        // '\0' stays when the nickname or its transliteration is empty. It then gets the
        // other_avatar colour and its own cache key.
        Character ch = '\0';

        if (!TextUtils.isEmpty(nickname)) {
            // 取得拼音
            final String pinyin = Unidecode.decode(nickname);

            if (!TextUtils.isEmpty(pinyin))
                ch = pinyin.toUpperCase().charAt(0);
        }

        // 取得缓存中的位图
        Bitmap bitmap = null;

        // A key whose soft reference has been cleared falls through to regeneration, and the new
        // bitmap replaces the entry at the end.
        if (!roundBitmap) {
            if (headers.containsKey(ch.toString())) {
                bitmap = headers.get(ch.toString()).get();

                if (bitmap != null)
                    return bitmap;
            }

        } else {
            if (headers.containsKey(ch.toString() + "_round")) {
                bitmap = headers.get(ch.toString() + "_round").get();

                if (bitmap != null)
                    return bitmap;
            }
        }
        // 缓存中没有发现相应的位图，自行生成一张
        Paint paint;
        final int color;

        // A–Z look up a colour resource named by the letter itself, e.g. 'K' resolves the colour
        // named K. Digits, symbols and '\0' use other_avatar. A missing letter colour makes
        // getColor throw.
        if (ch >= 'A' && ch <= 'Z') {
            final int id = context.getResources().getIdentifier(String.valueOf(ch), "color",
                    context.getPackageName());
            color = context.getResources().getColor(id);
        } else {
            color = context.getResources().getColor(R.color.other_avatar);
        }

        try {
            // ARGB_4444 keeps memory small and leaves the area outside a round tile transparent.
            // On OutOfMemoryError the error is logged, and null is returned with nothing cached.
            bitmap = Bitmap.createBitmap(BITMAP_SIZE, BITMAP_SIZE, Bitmap.Config.ARGB_4444);

        } catch (OutOfMemoryError e) {
            RyLog.e(e.getMessage());
        }

        if (bitmap != null) {
            final Canvas canvas = new Canvas(bitmap);

            // 填选背景色
            if (!roundBitmap) {
                canvas.drawColor(color);
            } else {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(color);
                // A round tile fills only a circle of radius 150 at the centre, instead of the
                // whole square.
                canvas.drawCircle(BITMAP_SIZE / 2, BITMAP_SIZE / 2, BITMAP_SIZE / 2, paint);
            }

            // 输出位图
            paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(TEXT_SIZE);

            // 取得文本高度
            final Rect bounds = new Rect();
            paint.getTextBounds(String.valueOf(ch), 0, String.valueOf(ch).length(), bounds);

            final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            paint.setTextAlign(Paint.Align.CENTER);

            final float x = BITMAP_SIZE / 2;
            // Centres the text vertically using the font metrics, where top is negative. For
            // example, top -150 and bottom 40 give (300 - 40 - 150) / 2 + 150 = 205 as the
            // baseline, in integer arithmetic.
            final float y = (BITMAP_SIZE - fm.bottom + fm.top) / 2 - fm.top;
            canvas.drawText(String.valueOf(ch), x, y, paint);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();

            // Uses the same key scheme as the lookup, so the round and square tiles of one
            // character are cached separately.
            headers.put(roundBitmap ? ch.toString() + "_round" : ch.toString(), new SoftReference<Bitmap>(bitmap));

        }

        return bitmap;
    }

    public static Bitmap createWith(RyGroupChat groupChat) {
        Bitmap bitmap = null;

        if (groupChat != null) {
            Collection<RyGroupChat.Member> members = null;
            try {
                // A RyXMPPException is printed and leaves members null, so the method returns
                // null.
                members = groupChat.getMembers();
            } catch (RyXMPPException e) {
                e.printStackTrace();
            }

            if (members != null && !members.isEmpty()) {
                bitmap = AvatarUtil.createWithGroupMember(members);
            }
        }

        return bitmap;
    }

    public static Bitmap createWith(RyDiscussion discussion) {
        Bitmap bitmap = null;

        if (discussion != null) {
            Collection<String> members = null;
            try {
                members = discussion.getMembers();
            } catch (RyXMPPException e) {
                e.printStackTrace();
            }

            if (members != null && !members.isEmpty()) {
                bitmap = AvatarUtil.createWith(members);
            }
        }

        return bitmap;
    }

    public static Bitmap createWithGroupMember(Collection<RyGroupChat.Member> members) {
        Bitmap bitmap = null;
        Bitmap srcBitmap;
        Bitmap rBitmap;

        if (members != null && !members.isEmpty()) {
            int count;
            // 如果大于集合的数量
            if (members.size() <= MAX_ELEMENT_COUNT) {
                count = members.size();
            } else
                count = MAX_ELEMENT_COUNT;

            final ArrayList<Bitmap> avatarList = new ArrayList<Bitmap>(count);

            // 成员访问
            int i = 0;
            Iterator<RyGroupChat.Member> itr = members.iterator();
            // i is incremented before the comparison, so with count 5 the loop body runs at most
            // five times.
            while (itr.hasNext() && ++i <= count) {
                final RyGroupChat.Member member = itr.next();

                srcBitmap = ImageLoader.getInstance().loadImageSync(RyUriUtils.buildVCardUri(member.getJid()));
                if (srcBitmap != null) {
                    // A radius of half the width turns a square photo into a circle. The source is
                    // recycled once the rounded copy exists.
                    rBitmap = BitmapUtils.getRoundedCornerBitmap(srcBitmap, srcBitmap.getWidth() / 2);
                    srcBitmap.recycle();

                    if (rBitmap != null) {
                        avatarList.add(rBitmap);
                    }
                }
            }

            // If no image loaded, avatarList is empty and createWith(List) returns null.
            bitmap = AvatarUtil.createWith(avatarList);
        }

        return bitmap;
    }


    public static Bitmap createWith(Collection<String> members) {
        Bitmap bitmap = null;
        Bitmap rBitmap, srcBitmap;

        if (members != null && !members.isEmpty()) {
            int count;

            // 数目大于集合数目
            if (members.size() <= MAX_ELEMENT_COUNT) {
                count = members.size();
            } else
                count = MAX_ELEMENT_COUNT;

            final ArrayList<Bitmap> avatarList = new ArrayList<Bitmap>(count);

            // 成员访问
            int i = 0;
            Iterator<String> itr = members.iterator();
            while (itr.hasNext() && ++i <= count) {
                final String member = itr.next();

                // Unlike the group-member path, one missing image aborts the whole composite and
                // returns null at once.
                srcBitmap = ImageLoader.getInstance().loadImageSync(RyUriUtils.buildVCardUri(member));
                if (srcBitmap != null) {
                    rBitmap = BitmapUtils.getRoundedCornerBitmap(srcBitmap, srcBitmap.getWidth() / 2);
                    srcBitmap.recycle();

                    if (rBitmap != null) {
                        avatarList.add(rBitmap);
                    }
                } else
                    return null;
            }

            bitmap = AvatarUtil.createWith(avatarList);
        }

        return bitmap;
    }


    public static Bitmap createWith(List<Bitmap> avatarArr) {

        Bitmap bitmap = null;
        if (avatarArr != null && !avatarArr.isEmpty()) {

            final int count = (avatarArr.size() <= MAX_ELEMENT_COUNT ? avatarArr.size() : MAX_ELEMENT_COUNT);
            // RGB_565 has no alpha, so the white fill shows around the round member images.
            bitmap = Bitmap.createBitmap(BITMAP_SIZE, BITMAP_SIZE, Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            // layoutElement sizes its slots from the full list, so the list must hold between 1
            // and 5 bitmaps.
            final RectF[] dstFArr = AvatarUtil.layoutElement(BITMAP_SIZE, avatarArr);
            final Paint paint = new Paint();
            paint.setStrokeWidth(STROKE_WIDTH);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);

            for (int i = 0; i < count; i++) {
                Bitmap avatar = avatarArr.get(i);
                RectF dstRec = dstFArr[i];
                // A null source rectangle draws the whole avatar scaled into its slot.
                canvas.drawBitmap(avatar, null, dstRec, paint);
            }
        }

        return bitmap;
    }


    /**
     * Returns one destination rectangle per bitmap inside a square frame, with smaller pieces as
     * the count grows. Any count outside 1 to 5 throws UnsupportedOperationException.
     */
    private static RectF[] layoutElement(int frameWidth, @NonNull List<Bitmap> avatarArr) {
        final RectF[] dstArr = new RectF[avatarArr.size()];
        float elementWidth = 0;
        final float middlePoint = (frameWidth / 2f);

        switch (avatarArr.size()) {

            case 1: {
                dstArr[0] = new RectF(0, 0, frameWidth, frameWidth);
            }
            break;

            case 2: {
                // Two pieces side by side, centred vertically. At 300 px each is about 176.5 wide,
                // so they overlap in the middle.
                elementWidth = frameWidth / 1.7f;
                dstArr[0] = new RectF(0, middlePoint - elementWidth / 2, elementWidth, middlePoint + elementWidth / 2);
                dstArr[1] = new RectF(frameWidth - elementWidth, dstArr[0].top, frameWidth, dstArr[0].bottom);
            }
            break;

            case 3: {
                // Three pieces in a triangle: one at the top centre and two in the bottom corners,
                // each about 166.7 px at 300.
                elementWidth = frameWidth / 1.8f;
                dstArr[0] = new RectF(middlePoint - elementWidth / 2, 0, middlePoint + elementWidth / 2, elementWidth);
                dstArr[1] = new RectF(frameWidth - elementWidth, frameWidth - elementWidth, frameWidth, frameWidth);
                dstArr[2] = new RectF(0, frameWidth - elementWidth, elementWidth, frameWidth);
            }
            break;

            case 4: {
                // Four pieces in the corners, each about 157.9 px at 300, so neighbours overlap
                // slightly.
                elementWidth = frameWidth / 1.9f;
                dstArr[0] = new RectF(0, 0, elementWidth, elementWidth);
                dstArr[1] = new RectF(frameWidth - elementWidth, 0, frameWidth, elementWidth);
                dstArr[2] = new RectF(frameWidth - elementWidth, frameWidth - elementWidth, frameWidth, frameWidth);
                dstArr[3] = new RectF(0, frameWidth - elementWidth, elementWidth, frameWidth);
            }
            break;

            case 5: {
                // Five pieces of 120 px at 300: top centre, right middle, two bottom pieces
                // meeting on the centre line, and left middle.
                elementWidth = frameWidth / 2.5f;
                // 上中
                dstArr[0] = new RectF(middlePoint - elementWidth / 2, 0, middlePoint + elementWidth / 2, elementWidth);
                // 右中
                dstArr[1] = new RectF(frameWidth - elementWidth, middlePoint - elementWidth / 2, frameWidth, middlePoint + elementWidth / 2);
                // 右下
                dstArr[2] = new RectF(middlePoint, frameWidth - elementWidth, middlePoint + elementWidth, frameWidth);
                // 左下
                dstArr[3] = new RectF(middlePoint - elementWidth, frameWidth - elementWidth, middlePoint, frameWidth);
                // 左中
                dstArr[4] = new RectF(0, dstArr[1].top, elementWidth, dstArr[1].bottom);
            }
            break;

            default:
                throw new UnsupportedOperationException();
        }

        return dstArr;
    }
}
