package com.huawei.ecs.mtk.json;

import com.google.gson.GsonBuilder;

/** A JSON object tree, as built by {@link JsonOutStream}. */
public class JsonObject
{
    private final com.google.gson.JsonObject obj_;

    JsonObject(com.google.gson.JsonObject _obj)
    {
        obj_ = _obj;
    }

    /** The compact JSON text. */
    @Override
    public String toString()
    {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(obj_);
    }
}
