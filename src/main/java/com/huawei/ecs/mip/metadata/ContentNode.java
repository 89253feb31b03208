/*
 * Describes the text content of a metadata element. It reuses ElementNode's static helpers for its
 * JSON and dump forms, so it carries the same name, type and flag attributes as an element but has
 * no children of its own.
 */
package com.huawei.ecs.mip.metadata;

import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;

/** The text content of an element of the message metadata (generated as content). */
public class ContentNode extends MetaInfo
{
    private static final long serialVersionUID = 1833453017555L;

    public static final String TAG = "content";

    @Override
    public void encodeOne(JsonOutStream _os)
    {
        ElementNode.encodeJson(this, _os);
    }

    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException
    {
        ElementNode.decodeJson(this, _is);
    }

    @Override
    public void dumpOne(Dumper d)
    {
        ElementNode.dump(this, d);
    }

    @Override
    public String getRootName()
    {
        return TAG;
    }

    @Override
    public String getGeneratedFunctionName()
    {
        return "content";
    }
}
