/*
 * Links the authentication-type numbers used by native code with Java constants, and getByIndex
 * turns a native number back into a constant.
 */
package common;

/**
 * 与native对应鉴权类型枚举
 */
public enum AuthType
{
    CALL_E_AUTH_TYPE_NO(0),

    CALL_E_AUTH_TYPE_LOCAL(1),

    CALL_E_AUTH_TYPE_EXTERNAL(2),

    CALL_E_AUTH_TYPE_BUTT(3);

    private int index;

    private AuthType(int index)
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

    public static AuthType getByIndex(int index)
    {
        // Checks 0, 1 and 2 in turn. Anything else, such as 3 or 7, yields CALL_E_AUTH_TYPE_BUTT.
        return (CALL_E_AUTH_TYPE_NO.getIndex() == index) ? CALL_E_AUTH_TYPE_NO
                : (CALL_E_AUTH_TYPE_LOCAL.getIndex() == index) ? CALL_E_AUTH_TYPE_LOCAL : (CALL_E_AUTH_TYPE_EXTERNAL.getIndex() == index) ? CALL_E_AUTH_TYPE_EXTERNAL : CALL_E_AUTH_TYPE_BUTT;
    }
}
