/*
 * Keeps four copy-on-write conference lists and hands out the live lists themselves, so callers
 * add and remove entries directly on them. getConferenceList maps a numeric type to one of the
 * four lists.
 */
package com.huawei.meeting.androidDemo.espace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The conference lists ConferenceDataHandler keeps: created (type 0), in progress (1), to attend
 * (2) and ended (3).
 */
public class ConferenceData
{
    /**
     * Copy-on-write lets one thread iterate a list while another changes it; each change copies
     * the whole array, so writes cost more than reads.
     */
    private final List<ConferenceEntity> confCreated = new CopyOnWriteArrayList<ConferenceEntity>();

    private final List<ConferenceEntity> confInPro = new CopyOnWriteArrayList<ConferenceEntity>();

    private final List<ConferenceEntity> confToAttend = new CopyOnWriteArrayList<ConferenceEntity>();

    private final List<ConferenceEntity> confEnded = new CopyOnWriteArrayList<ConferenceEntity>();

    public List<ConferenceEntity> getConfCreated()
    {
        return confCreated;
    }

    public List<ConferenceEntity> getConfInPro()
    {
        return confInPro;
    }

    public List<ConferenceEntity> getConfToAttend()
    {
        return confToAttend;
    }

    public List<ConferenceEntity> getConfEnded()
    {
        return confEnded;
    }

    /**
     * type is 0 to 3, as listed above; any other value gives null.
     */
    public List<ConferenceEntity> getConferenceList(int type)
    {
        // Example: type 2 returns confToAttend, the same object getConfToAttend returns, so a
        // change made through either shows in both.
        switch (type)
        {
            case 0:
                return confCreated;
            case 1:
                return confInPro;
            case 2:
                return confToAttend;
            case 3:
                return confEnded;
            default:
                return null;
        }
    }
}
