package com.huawei.ecs.mtk;

/** Version banner of the MTK (Mini Tool Kit) library. */
public class Version
{
    public static final String VERSION__ = "1.0";

    private Version()
    {
    }

    public static String copyright()
    {
        return "MTK(Mini Tool Kit) version " + VERSION__;
    }
}
