package de.ixravan.util.android;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * List of objects mirrored to the file .buffer.ser in the store directory. Every push and every
 * successful pop rewrites the whole file, and two buffers given the same directory share one file.
 */
public class PersistentRingBuffer
{
    private static final String TAG = "PersistentRingBuffer";
    private static final boolean DEBUG = false;

    private List<Object> buffer;
    private int size;
    private Comparator comparator;
    private File bufferFile;

    /**
     * Creates a PeristentRingBuffer that not uses the Comparator two
     * compare elements to be added with one which is already in the
     * list.
     *
     * @param size So much elements that can be hold in the buffer.
     * @param storeDir The place where the buffer can be stored on disk.
     * @throws IOException If the file could not be created.
     */
    public PersistentRingBuffer(int size, File storeDir) throws IOException
    {
        this(size, storeDir, null);
    }

    /**
     * Creates a PersistentRingBuffer that uses a Comparator two
     * compare elements to be added with elements already in
     * the list.
     *
     * @param size So much elements that can be hold in the buffer.
     * @param storeDir The place where the buffer can be stored on disk.
     * @param comparator The Comparator to compare elements to add.
     * @throws IOException If the file could not be created.
     */
    public PersistentRingBuffer(int size, File storeDir, Comparator comparator) throws IOException
    {
        this.size = size;
        this.buffer = new LinkedList<Object>();
        this.comparator = comparator;
        storeDir.mkdirs();
        bufferFile = new File(storeDir.getAbsolutePath() + File.separator + ".buffer.ser");
        if (!bufferFile.exists())
        {
            bufferFile.createNewFile();
            // Writes an empty stream so a new file already starts with a stream header when
            // readBuffer opens it.
            writeBuffer();
        }
        // Loads any elements persisted earlier, replacing the empty list.
        readBuffer();
    }

    /**
     * Returns the live list, not a copy. Changes made through it reach disk only on the next push
     * or successful pop.
     */
    public List<Object> buffer()
    {
        return buffer;
    }

    /**
     * Get the actual number of elements which are
     * stored in the buffer.
     *
     * @return The number of elements which are stored
     * in the buffer.
     */
    public int size()
    {
        synchronized(buffer)
        {
            return buffer.size();
        }
    }

    /**
     * Add an object to the tail of the buffer, dropping elements at
     * the head of the buffer while it holds more than its size.
     *
     * @param object The object to add.
     * @return always <code>true</code>.
     */
    public synchronized boolean push(Object object)
    {
        if(object == null)
        {
            throw new NullPointerException("parameter may not be null");
        }
        synchronized(buffer)
        {
            //If the last element in the buffer is equal to the object
            //we remove it from the buffer because we introduce a
            //more actual version.
            if(isLast(object))
            {
                dropLast();
            }
            //Make room in the buffer (drop elements at the head)
            //until the buffer holds no more elements than the maximum.
            while(buffer.size() > size)
            {
                dropFirst();
            }
            //Now we can add the object to the tail of the buffer.
            appendTail(object);
            // If an element cannot be serialized, the error is logged, the element stays in memory
            // and push still returns true.
            writeBuffer();

            return true;
        }
    }

    /**
     * Get the first element of the buffer. To make room for new
     * elements the object is removed from the buffer.
     *
     * @return The first element of the buffer.
     */
    public synchronized Object pop()
    {
        return pop(null);
    }

    /**
     * Get the first element of the buffer. To make room for new
     * elements the object is removed from the buffer.
     *
     * @param older If the first element equals this object according
     *              to the Comparator it is removed and returned.
     *              Otherwise it is not removed and <code>null</code>
     *              is returned.
     * @return The first element of the buffer or <code>null</code>.
     */
    public synchronized Object pop(Object older)
    {
        synchronized(buffer)
        {
            // An empty buffer throws even when older is given. Without a Comparator a non-null
            // older removes nothing and returns null.
            if(buffer.size() <= 0)
            {
                throw new NoSuchElementException();
            }
            Object ret = dropFirst(older);
            // The file is rewritten only when something was actually removed.
            if(ret != null)
            {
                writeBuffer();
            }
            return ret;
        }
    }

    /**
     * Provide a peek at the first element in the buffer.
     *
     * @return The first element in the buffer.
     */
    public synchronized Object peek()
    {
        synchronized(buffer)
        {
            if(buffer.size() <= 0)
            {
                throw new NoSuchElementException();
            }
            return buffer.get(0);
        }
    }

    private boolean isLast(Object object)
    {
        // Without a Comparator no element counts as equal, so push never replaces the tail.
        if(comparator == null)
        {
            return false;
        }
        synchronized(buffer)
        {
            if(buffer.size() <= 0)
            {
                return false;
            }
            if(comparator.compare(buffer.get(buffer.size()-1), object) == 0)
            {
                return true;
            }
            return false;
        }
    }

    private Object dropLast()
    {
        synchronized(buffer)
        {
            // Only reached after isLast returned true, so the list is not empty here.
            return buffer.remove(buffer.size()-1);
        }
    }

    private Object dropFirst()
    {
        return dropFirst(null);
    }

    private Object dropFirst(Object older)
    {
        //A conditional drop needs the Comparator.
        if(older != null && comparator == null)
        {
            return null;
        }
        synchronized(buffer)
        {
            Object ret = null;
            if(buffer.size() <= 0)
            {
                return null;
            }
            if(older != null)
            {
                if(comparator.compare(buffer.get(0), older) == 0)
                {
                    ret = buffer.remove(0);
                }
            }
            else
            {
                ret = buffer.remove(0);
            }
            return ret;
        }
    }

    private void appendTail(Object object)
    {
        synchronized(buffer)
        {
            buffer.add(object);
        }
    }

    protected void writeBuffer()
    {
        ObjectOutputStream stream = null;
        try
        {
            synchronized(buffer)
            {
                stream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(bufferFile)));
                // Objects are written one after another with no count or end marker; readBuffer
                // reads until end of file.
                for(Object object : buffer)
                {
                    stream.writeObject(object);
                }
                stream.flush();
                stream.close();
            }
        }
        catch (IOException ioe)
        {
            Log.e(TAG, "writeBuffer - Exception while writing objects.", ioe);
        }
        finally
        {
            closeQuietly(stream);
        }
    }

    protected void readBuffer()
    {
        if(bufferFile.exists())
        {
            synchronized(buffer)
            {
                // Cleared first so the file replaces what is in memory instead of adding to it. On
                // a read error, the elements read before it are kept.
                buffer.clear();
                ObjectInputStream stream = null;
                try
                {
                    stream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(bufferFile)));
                    while(true)
                    {
                        Object object = stream.readObject();
                        // A null entry also ends reading; push never stores null.
                        if(object == null)
                        {
                            break;
                        }
                        buffer.add(object);
                    }
                }
                catch (EOFException eof)
                {
                    // Reaching end of file is the normal way reading stops.
                    Log.w(TAG, "readBuffer - end of object file " + bufferFile + " reached.");
                }
                catch (Exception e)
                {
                    Log.e(TAG, "readBuffer - Exception while reading objects.", e);
                }
                finally
                {
                    closeQuietly(stream);
                }
            }
        }
    }

    /** Closes a stream that may be null; a failure to close is only printed. */
    private static void closeQuietly(Closeable stream)
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }
    }
}
