package com.huawei.meeting;

/**
 * Stand-in for the vendor conference SDK's native callback holder (native library, not available);
 * only a parameter type of Conference's native confNew.
 */
public class Callback
{
}
