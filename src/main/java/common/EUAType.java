/*
 * Translates native auto-upgrade type numbers into constants and back, with getByIndex resolving
 * incoming values.
 */
package common;

/**
 * 与native对应自动升级类型枚举
 */
public enum EUAType
{
    /** FTP自动升级 */
    CALL_E_EUA_TYPE_FTP(1),

    /** LDAP自动更新 */
    CALL_E_EUA_TYPE_LDAP(2),

    /** 无效 */
    CALL_E_EUA_TYPE_INVALID(0);

    private int index;

    private EUAType(int index)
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

    public static EUAType getByIndex(int index)
    {
        // Only 1 and 2 are tested. 0 and any other value, such as 3, come back as
        // CALL_E_EUA_TYPE_INVALID.
        return (CALL_E_EUA_TYPE_FTP.getIndex() == index) ? CALL_E_EUA_TYPE_FTP
                : (CALL_E_EUA_TYPE_LDAP.getIndex() == index) ? CALL_E_EUA_TYPE_LDAP : CALL_E_EUA_TYPE_INVALID;
    }
}
