package object;

/**
 * Stand-in for the call SDK's data type object.TupCallQos (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class TupCallQos
{
}
