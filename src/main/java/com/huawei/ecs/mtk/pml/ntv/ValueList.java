/*
 * Holds a unit's children in insertion order and finds them by name. get returns the first match,
 * while children copies every match into a new list. data exposes the backing list itself, so
 * changes made through it change this value. dump writes the children inside a bracket pair opened
 * with an empty label.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.util.Dumper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A list of child units, in order; names may repeat. */
public class ValueList extends ValueBase
{
    private final List<Unit> data_ = new ArrayList<Unit>();

    public ValueList add(Unit _u)
    {
        data_.add(_u);
        return this;
    }

    /** The first child named _name, or null. */
    public Unit get(String _name)
    {
        for (Unit u : data_)
        {
            // Names are compared null-safely: a null _name matches only children whose name is
            // null, and never throws.
            if (u.name() == null ? _name == null : u.name().equals(_name))
            {
                return u;
            }
        }
        return null;
    }

    /** Every child named _name. */
    public Collection<Unit> children(String _name)
    {
        List<Unit> l = new ArrayList<Unit>();
        for (Unit u : data_)
        {
            if (u.name() == null ? _name == null : u.name().equals(_name))
            {
                l.add(u);
            }
        }
        // A fresh list is returned, empty when nothing matches, so callers may modify it without
        // affecting the children.
        return l;
    }

    public List<Unit> data()
    {
        return data_;
    }

    public int size()
    {
        return data_.size();
    }

    @Override
    public boolean simple()
    {
        return false;
    }

    @Override
    public boolean empty()
    {
        return data_.isEmpty();
    }

    @Override
    public void dump(Dumper _os)
    {
        _os.enter("");
        for (Unit u : data_)
        {
            u.dump(_os);
        }
        _os.leave();
    }
}
