/*
 * Maps up to maxButtonNumber ButtonControl objects onto five fixed main-bar slots found by layout
 * id. updateButtonBar fills btnControls from a list, then adjustMainButton removes hidden controls
 * at slot 4 or later while more than five remain. When more than five are still left, it puts the
 * `more` control into slot 4, shifts the rest right and shows all five areas. Otherwise it hides
 * the unused slots. Click and touch listeners on the five ImageViews find the control for the
 * touched slot by view id and forward the action or the focus change.
 */
package com.huawei.meeting.androidDemo.espace;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.meeting.androidDemo.espace.resource.ButtonControl;
import com.lannonix.unicorn.R;

import java.util.List;

public class ButtonBarView {
    private final static int MAIN_BUTTON_NUMBER = 5;

    /**
     * Parallel to MAIN_LAYOUTRE_MAP: entry i gives the button id and container id of slot i.
     */
    private static final int[] MAIN_BUTTONRE_MAP = new int[MAIN_BUTTON_NUMBER];

    private static final int[] MAIN_LAYOUTRE_MAP = new int[MAIN_BUTTON_NUMBER];

    static {
        MAIN_BUTTONRE_MAP[0] = R.id.media_btn_one;
        MAIN_BUTTONRE_MAP[1] = R.id.media_btn_two;
        MAIN_BUTTONRE_MAP[2] = R.id.media_btn_three;
        MAIN_BUTTONRE_MAP[3] = R.id.media_btn_four;
        MAIN_BUTTONRE_MAP[4] = R.id.media_btn_five;

        MAIN_LAYOUTRE_MAP[0] = R.id.main_layout_one;
        MAIN_LAYOUTRE_MAP[1] = R.id.main_layout_two;
        MAIN_LAYOUTRE_MAP[2] = R.id.main_layout_three;
        MAIN_LAYOUTRE_MAP[3] = R.id.main_layout_four;
        MAIN_LAYOUTRE_MAP[4] = R.id.main_layout_five;
    }

    private ButtonControl[] btnControls;

    private ButtonLayout[] btnLayouts;

    private int maxButtonNumber;

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ButtonControl bc = getButtonCtrl(v);
            if (bc != null) {
                bc.onControlAction();
            }
        }
    };

    /**
     * Returns false so the click listener still fires after the focus change.
     */
    private View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ButtonControl bc = getButtonCtrl(v);
            if (null != bc) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    bc.focusControl();
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    bc.normalControl();
                }
            }
            return false;
        }
    };

    /**
     * indexOf and getButtonCtrl read btnControls at slots 0 to 4, so they rely on maxBtnNum being
     * at least five.
     */
    public ButtonBarView(Activity activity, int maxBtnNum) {
        this.maxButtonNumber = maxBtnNum;

        btnLayouts = new ButtonLayout[MAIN_BUTTON_NUMBER];
        btnControls = new ButtonControl[maxButtonNumber];

        for (int i = 0; i < MAIN_BUTTON_NUMBER; ++i) {
            ButtonLayout temp = new ButtonLayout();
            temp.area = (ViewGroup) activity.findViewById(MAIN_LAYOUTRE_MAP[i]);
            temp.btn = (ImageView) activity.findViewById(MAIN_BUTTONRE_MAP[i]);
            btnLayouts[i] = temp;
        }
        setMainButtonListener();
    }

    /**
     * A null list leaves the bar unchanged; slots past the list's end are cleared.
     */
    public void updateButtonBar(List<ButtonControl> btnCtrls, ButtonControl more) {
        if (null != btnCtrls) {

            int lenth = btnCtrls.size();
            for (int i = 0; i < maxButtonNumber; i++) {
                if (i < lenth) {
                    setButtonControl(i, btnCtrls.get(i));
                } else {
                    setButtonControl(i, null);
                }
            }
            // The count is capped at capacity, e.g. a list of 9 with maxButtonNumber 8 passes 8.
            adjustMainButton(Math.min(lenth, maxButtonNumber), more);
            updateMainBtnStatus();
        }
    }

    public void adjustMainButton(int length, ButtonControl more) {
        int btnLenth = length;

        if (btnLenth > 0) {
            // Walks from the last control down to slot 4. For example, length 7 with slot 5 hidden
            // gives removeButtonControl(5, 7): slot 6 moves to 5 and length drops to 6, which is
            // still above five, so `more` is inserted at slot 4.
            for (int i = btnLenth - 1; i >= MAIN_BUTTON_NUMBER - 1; --i) {
                if (null != btnControls[i] && !btnControls[i].isVisible() && btnLenth > MAIN_BUTTON_NUMBER) {
                    removeButtonControl(i, btnLenth);
                    --btnLenth;
                }
            }

            if (btnLenth > MAIN_BUTTON_NUMBER) {
                // setButtonControl ignores indexes at or above maxButtonNumber, so shifting at
                // full capacity drops the last control.
                insertButtonControl(MAIN_BUTTON_NUMBER - 1, btnLenth, more);
                for (ButtonLayout layout : btnLayouts) {
                    if (null != layout.area) {
                        layout.area.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With 3 controls, slots 3 and 4 become GONE and slots 0 to 2 become VISIBLE; a
                // length of 0 leaves visibility untouched.
                for (int i = MAIN_BUTTON_NUMBER - 1; i >= 0; --i) {
                    if (null != btnLayouts[i].area) {

                        if (i >= btnLenth) {
                            btnLayouts[i].area.setVisibility(View.GONE);
                        } else {
                            btnLayouts[i].area.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    public void updateMainBtnStatus() {
        for (int i = 0; i < maxButtonNumber; i++) {
            if (btnControls[i] != null) {
                btnControls[i].updateStatus();
            }
        }
    }

    /**
     * 获取button的列位置
     *
     * @param button button
     * @return -1表示未找到，否则返回主按钮栏中的位置
     */
    public int indexOf(ButtonControl button) {
        // Searches only the five main slots using equals and returns the first match.
        int index = -1;
        if (null != button) {
            for (int i = 0; i < MAIN_BUTTON_NUMBER; i++) {
                if (button.equals(btnControls[i])) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Out-of-range indexes are ignored. Main slots get style 0 and their ImageView as logo
     * carrier, while overflow indexes get style 1.
     */
    public void setButtonControl(int index, ButtonControl control) {
        if (index >= 0 && index < maxButtonNumber) {
            if (control == null) {
                btnControls[index] = null;
            } else {
                int style = 0;
                if (index >= 0 && index < MAIN_BUTTON_NUMBER) {
                    style = 0;
                    control.addLogoCarrier(btnLayouts[index].btn);
                } else if (index >= MAIN_BUTTON_NUMBER) {
                    style = 1;
                }
                control.setButtonStyle(style);
                btnControls[index] = control;
            }
        }
    }

    /**
     * Shifts entries index..lenth-1 one place right, starting from the end so none is overwritten,
     * then fills index.
     */
    public void insertButtonControl(int index, int lenth, ButtonControl control) {
        for (int i = lenth - 1; i >= index; i--) {
            ButtonControl btnCtrl = btnControls[i];
            setButtonControl(i + 1, btnCtrl);
        }
        setButtonControl(index, control);
    }

    /**
     * Shifts entries after index one place left and clears slot lenth-1.
     */
    public void removeButtonControl(int index, int lenth) {

        for (int i = index; i < lenth - 1; i++) {
            ButtonControl btnCtrl = btnControls[i + 1];
            setButtonControl(i, btnCtrl);
        }
        setButtonControl(lenth - 1, null);
    }

    public void setMainButtonListener() {
        for (int i = 0; i < MAIN_BUTTON_NUMBER; ++i) {
            if (null != btnLayouts[i].btn) {
                btnLayouts[i].btn.setOnClickListener(buttonClickListener);

                btnLayouts[i].btn.setOnTouchListener(buttonTouchListener);
            }
        }
    }

    /**
     * Views that are not one of the five main buttons yield null.
     */
    public ButtonControl getButtonCtrl(View v) {
        ButtonControl control = null;

        if (null != v) {
            int pos = queryElement(MAIN_BUTTONRE_MAP, v.getId(), MAIN_BUTTON_NUMBER);
            if (-1 != pos) {
                control = btnControls[pos];
            }
        }
        return control;
    }

    /**
     * Checks only the first length entries, so length must not exceed the array size; it returns
     * -1 when the value is missing or the array is null.
     */
    public static int queryElement(int[] array, int value, int length) {
        if (array != null) {
            for (int i = 0; i < length; ++i) {
                if (array[i] == value) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    private static class ButtonLayout {
        ViewGroup area;

        ImageView btn;
    }
}
