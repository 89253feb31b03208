package object;

import common.EUAType;

/**
 * Stand-in for the call SDK's data type object.NetAddress (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class NetAddress
{
    private String address;
    private String userName;
    private String password;
    private String filePath;
    private String version;
    private String dNValue;
    private int passwordLen;
    private EUAType euaType;

    public void setAddress(String address) { this.address = address; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setVersion(String version) { this.version = version; }
    public void setDNValue(String dNValue) { this.dNValue = dNValue; }
    public void setPasswordLen(int passwordLen) { this.passwordLen = passwordLen; }
    public void setEuaType(EUAType euaType) { this.euaType = euaType; }
}
