/*
 * Maps each native scene-mode integer to a Java constant and back. getIndex and toString give the
 * native number, and getByIndex resolves a number into a constant.
 */
package common;

/**
 * 与native对应调用方法的使用场景枚举
 */
public enum AndroidSceneMode
{
    HME_V_ANDROID_MODE_CLASSIC(0),

    HME_V_ANDROID_MODE_VT(1),

    HME_V_ANDROID_MODE_NATIVE_RCS(2),

    HME_V_ANDROID_MODE_STB(3),

    HME_V_ANDROID_MODE_H264_CAMERA(4);

    private int index;

    private AndroidSceneMode(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    public String toString()
    {
        return String.valueOf(index);
    }

    public static AndroidSceneMode getByIndex(int index)
    {
        // Checks 0 to 3 in turn. Any other number, say 9 or -1, falls through to
        // HME_V_ANDROID_MODE_H264_CAMERA, so unknown input never yields null.
        return (HME_V_ANDROID_MODE_CLASSIC.getIndex() == index) ? HME_V_ANDROID_MODE_CLASSIC
                : (HME_V_ANDROID_MODE_VT.getIndex() == index) ? HME_V_ANDROID_MODE_VT
                        : (HME_V_ANDROID_MODE_NATIVE_RCS.getIndex() == index) ? HME_V_ANDROID_MODE_NATIVE_RCS
                                : (HME_V_ANDROID_MODE_STB.getIndex() == index) ? HME_V_ANDROID_MODE_STB
                                        : HME_V_ANDROID_MODE_H264_CAMERA;
    }
}
