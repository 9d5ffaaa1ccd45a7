/*
 * Keeps two small bounded histories: a most-recent list of string keys with parallel ImageData
 * values, and a list of seen strings. Both are capped at 15 and drop their oldest element on
 * overflow; the key and value vectors must stay the same length, and put and get do nothing when
 * they differ.
 */
package com.tencent.mm.ui.util;

import java.util.Vector;

import unnamed.ImageData;

public final class ImageCache
{

    private int capacity;
    private Vector recentKeys;
    private Vector seenStrings;
    private Vector recentValues;

    public ImageCache(int i)
    {
        capacity = 0;
        capacity = 15;
        recentKeys = new Vector(0);
        seenStrings = new Vector(0);
        recentValues = new Vector(0);
    }

    public final void put(String s, ImageData image)
    {
        if(recentKeys == null || recentValues == null || recentKeys.size() != recentValues.size())
            return;
        int i = recentKeys.indexOf(s);
        // Example with capacity 15: a key at index 3 (not above 7) is removed and re-added at the
        // end, while one at index 10 returns with no change.
        if(i >= 0 && i < recentKeys.size())
        {
            // entries in the newer half are left where they are
            if(i > capacity / 2)
                return;
            recentKeys.removeElementAt(i);
            recentValues.removeElementAt(i);
        }
        recentKeys.addElement(s);
        recentValues.addElement(image);
        // The 16th entry pushes out index 0, the oldest.
        if(recentKeys.size() > capacity)
        {
            recentKeys.removeElementAt(0);
            recentValues.removeElementAt(0);
        }
    }

    public final ImageData get(String s)
    {
        if(recentKeys == null || recentValues == null || recentKeys.size() != recentValues.size())
            return null;
        int i = recentKeys.indexOf(s);
        ImageData image;
        if(i != -1)
            image = (ImageData)recentValues.elementAt(i);
        else
            image = null;
        return image;
    }

    /**
     * Duplicates are ignored, so a string is never listed twice.
     */
    public final void markSeen(String s)
    {
        if(!seenStrings.contains(s))
        {
            seenStrings.addElement(s);
            if(seenStrings.size() > capacity)
                seenStrings.removeElementAt(0);
        }
    }

    public final boolean wasSeen(String s)
    {
        return seenStrings.contains(s);
    }
}
