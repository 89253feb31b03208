package com.huawei.ecs.mip;

/** Version banner of the MIP (Mobile Interface Protocol) library and its tools. */
public class Version
{
    /** The version written into the headers of generated files. */
    public static final String VERSION__ = "1.0";

    private Version()
    {
    }

    public static String copyright()
    {
        return "MIP(Mobile Interface Protocol) with MTK(Mini Tool Kit), ECS(Enterprise Communication Suite) version "
                + VERSION__;
    }
}
