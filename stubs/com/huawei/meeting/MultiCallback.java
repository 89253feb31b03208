package com.huawei.meeting;

/**
 * Stand-in for the vendor conference SDK's native multi-conference callback holder (native library,
 * not available); only a parameter type of Conference's native confMultiNew.
 */
public class MultiCallback
{
}
