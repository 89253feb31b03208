package com.huawei.ecs.mtk.base;

/** An enumeration coded by its integer value; Util.findEnum maps the value back. */
public interface EnumInterface<E extends Enum<E>>
{
    int value();
}
