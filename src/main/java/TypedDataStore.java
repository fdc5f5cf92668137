/*
 * Serialises and parses a typed key/value byte format in which each entry is a 4-byte int key, a
 * 1-byte type tag and then the value. The no-argument constructor makes a writer: putByte,
 * putBoolean and put append entries to outBuffer, and toByteArray returns the bytes. The
 * byte-array constructor decodes a buffer into the values table, which is read back through
 * getByte, getBoolean and getIntArray. The write side and the read side are separate: puts never
 * change values, and decoding never writes to outBuffer. Tags are octal literals, so 010 is 8 and
 * 011 is 9.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

public final class TypedDataStore {
    
    /**
     * Write side; every put is appended here and can be read back only through toByteArray or
     * toString.
     */
    private ByteArrayOutputStream outBuffer = null;
    private DataOutputStream dataOut        = null;
    
    private ByteArrayInputStream inBuffer   = null;
    private DataInputStream dataIn          = null;
        
    /**
     * Decoded entries keyed by Integer; values are boxed scalars, String, byte[] or the arrays
     * built by readArray.
     */
    private Hashtable values                = null;
    /**
     * Initial write buffer size and decode limit. The byte-array constructor sets it to the input
     * length, and every decoded length must then be strictly below it: with a 20-byte buffer,
     * strings of up to 19 bytes are accepted.
     */
    private int maxLength                   = 3024;

    /**
     * buf must be non-null, because its length is read before decode runs.
     */
    public TypedDataStore (byte buf[]) {                        
        maxLength = buf.length;        
        this.values     = new Hashtable();

        this.outBuffer = new ByteArrayOutputStream(this.maxLength);
        this.dataOut    = new DataOutputStream(outBuffer);
        
        // A failure is only logged; values keeps whatever entries were decoded before the failing
        // one.
        if (!decode(buf)) {
            BinaryResource.debugLog("-------------- Decode failed!");
        }
        
    }

    private boolean decode(byte[] bin) {
        if (bin == null || bin.length > this.maxLength) {
            BinaryResource.debugLog("bin = null");
            return false;
        }
        
        this.inBuffer = new ByteArrayInputStream(bin);
        this.dataIn = new DataInputStream(this.inBuffer);
        
        // Clearing first keeps entries from an earlier decode out of the result.
        values.clear();
        
        try {
            // Stops at the end of the buffer; a truncated entry makes a read throw EOFException,
            // which the catch below turns into false.
            while (this.dataIn.available() > 0) {
                int key = this.dataIn.readInt();
                Integer intkey = new Integer(key);
                // Masking with 0xFF makes the tag compare as an unsigned value from 0 to 255.
                int type = this.dataIn.readByte() & 0xFF;
                switch (type) {
                    case 001: { // utf
                            // Tag 1 holds an unsigned 16-bit length followed by UTF-8 bytes; a
                            // length of 0 stores "" and reads no data.
                            int count = this.dataIn.readShort() & 0xFFFF;
                            String value = "";
                            if (count > 0 && count < this.maxLength) {
                                byte[] data = new byte[count];
                                this.dataIn.read(data);
                                value = new String(data, "UTF-8");
                            }
                            values.put(intkey, value);
                        }
                        break;
                    case 002: {
                            // Tags 2 to 7 hold one fixed-size big-endian byte, short, int, long,
                            // float or double.
                            values.put(intkey, new Byte(this.dataIn.readByte()));
                        }
                        break;
                    case 003: {
                            values.put(intkey, new Short(this.dataIn.readShort()));
                        }
                        break;
                    case 004: {
                            values.put(intkey, new Integer(this.dataIn.readInt()));
                        }
                        break;
                    case 005: {
                            values.put(intkey, new Long(this.dataIn.readLong()));
                        }
                        break;
                    case 006: {
                            values.put(intkey, new Float(this.dataIn.readFloat()));
                        }
                        break;
                    case 007: {
                            values.put(intkey, new Double(this.dataIn.readDouble()));
                        }
                        break;
                    // Tag 010 (8) holds a 16-bit length followed by that many raw bytes, stored as
                    // a byte[].
                    case 010: {
                            int count = this.dataIn.readShort() & 0xFFFF;
                            if (count > 0 && count < this.maxLength) {
                                byte[] data = new byte[count];
                                this.dataIn.read(data);
                                values.put(intkey, data);
                            } else {
                                values.put(intkey, null);
                            }
                        }
                        break;
                    case 011: { // array
                            if (!readArray(intkey, this.dataIn)) {
                                return false;
                            }
                        }
                        break;
                    // An unknown tag stops decoding, since without a known size the rest of the
                    // buffer cannot be parsed.
                    default:
                        BinaryResource.debugLog("Other type : " + type);
                        return false;
                }
            }
        } catch (Exception ex) {
            BinaryResource.debugLog("Err at decode()");
            BinaryResource.debugLog("" + ex);
            return false;
        }
        
        return true;
    } 
    
    /**
     * Returns -1 when the key is missing or holds something other than a Byte, which cannot be
     * told apart from a stored -1.
     */
    public final byte getByte(int key) {
        Object obj = values.get(new Integer(key));
        if (obj instanceof Byte) {
            return ((Byte)obj).byteValue();
        }
        return -1;
    }
    
    /**
     * Only a stored byte of 1 counts as true; a missing key gives -1 and therefore false.
     */
    public final boolean getBoolean(int key) {
        return (getByte(key) == 001 ? true:false);
    }
    
    /**
     * Returns only values decoded from an array entry with the int element tag; any other value
     * gives null.
     */
    public final int[] getIntArray(int key) {
        Object obj = values.get(new Integer(key));
        if (obj instanceof int[]) {
            return (int[])obj;
        }
        return null;
    }    
    
    /**
     * Holds only what was put into this instance; bytes passed to the decoding constructor are not
     * included.
     */
    public final byte[] toByteArray() {
        return this.outBuffer.toByteArray();
    }
    
    /**
     * Converts the written bytes with the platform default charset, so keys and binary values do
     * not come out as readable text.
     */
    public final String toString() {
        String ret = "";
        try {
            ret = this.outBuffer.toString();
        } catch (Exception ex) {
            
        }

        return ret;
    }

    /**
     * Writer instance; the default maxLength of 3024 serves only as the initial buffer size here.
     */
    public TypedDataStore () { 

        this.values = new Hashtable();
        
        this.outBuffer = new ByteArrayOutputStream(this.maxLength);
        this.dataOut    = new DataOutputStream(outBuffer);     
    }
    
    /**
     * Only the low 8 bits of value are written, so 300 is stored as 44.
     */
    public final void putByte(int key, int value) {
        try {
            this.dataOut.writeInt(key);
            this.dataOut.writeByte(002); // byte type
            this.dataOut.writeByte(value); 
        } catch (Exception ex) {}
    }
    
    public final void putBoolean(int key, boolean value) {
        // Stored as byte 1 or 0, which getBoolean reads back.
        putByte(key, (value ? 001 : 000));
    }       
  
    /**
     * Always writes tag 011 followed by an element tag chosen from the runtime class name. For an
     * unsupported type, or a null value, the key and tag are already written when the exception is
     * thrown, and that exception leaves through rethrow without being declared.
     */
    public final boolean put(int key, Object value) {        
        try {
            this.dataOut.writeInt(key);
            this.dataOut.writeByte(011);   // array
            String stype = value.getClass().getName();
            
            if (stype.equals("[B")) {
                this.dataOut.writeByte(002); // byte type
                byte[] data = (byte[]) value;
                // Counts are written as 16 bits. readArray rejects a count of 0, so an empty array
                // put here makes decoding return false.
                this.dataOut.writeShort(data.length);
                this.dataOut.write(data, 0, data.length);
            } else if (stype.equals("[[B")) { // byte[][]
                // Element tag 010 (8) marks nested byte arrays; each inner array carries its own
                // 16-bit length.
                this.dataOut.writeByte(010); // 'byte[]' type
                byte[][] data = (byte[][]) value;
                this.dataOut.writeShort(data.length);
                for (int j = 0; j < data.length; j++) {
                    byte[] asub = data[j];
                    this.dataOut.writeShort(asub.length);
                    this.dataOut.write(asub, 0, asub.length);
                }
            } else if (stype.equals("[S")) { // short
                this.dataOut.writeByte(003); // short type
                short[] data = (short[]) value;
                this.dataOut.writeShort(data.length);
                for (int j = 0; j < data.length; j++) {
                    short asub = data[j];
                    this.dataOut.writeShort(asub);
                }
            } else if (stype.equals("[I")) { // integer
                this.dataOut.writeByte(004); // integer type
                int[] data = (int[]) value;
                this.dataOut.writeShort(data.length);
                for (int j = 0; j < data.length; j++) {
                    int asub = data[j];
                    this.dataOut.writeInt(asub); 
                }
            } else if (stype.equals("[J")) { // long
                this.dataOut.writeByte(005); // long type
                long[] data = (long[]) value;
                this.dataOut.writeShort(data.length);
                for (int j = 0; j < data.length; j++) {
                    long asub =  data[j];
                    this.dataOut.writeLong(asub); 
                }
            } else if (stype.equals("[F")) { // float
                this.dataOut.writeByte(006); // float type
                float[] data = (float[]) value;
                this.dataOut.writeShort(data.length);
                for (int j = 0; j < data.length; j++) {
                    float asub = data[j];
                    this.dataOut.writeFloat(asub);
                }
            } else if (stype.equals("[Ljava.lang.String;")) { // string
                // writeUTF writes its own 2-byte length before the encoded bytes, which readArray
                // reads as the element length.
                this.dataOut.writeByte(001); // UTF type
                String[] data = (String[]) value;
                this.dataOut.writeShort(data.length);
                for (int j = 0; j < data.length; j++) {
                    String asub = data[j];
                    this.dataOut.writeUTF(asub);               
                }
            }  else {
                throw new Exception("Dont support array type: " + value.getClass().getName());
            }
            
            return true;
        } catch (Throwable ex) {
            // T is inferred as RuntimeException here, so checked exceptions pass through put
            // without a throws clause.
            throw rethrow(ex);
        }
    }

    /**
     * Returns false on an unknown element tag, a count of 0 or one not below maxLength, a bad
     * element length, or a read error. The array is stored only after all its elements are read,
     * so a failed array adds nothing to values.
     */
    private boolean readArray(Integer key, DataInputStream din) {
        try {
            // Element tags match the ones written by put: 1 String, 2 byte, 3 short, 4 int, 5
            // long, 6 float and 010 byte[][].
            int arrayType = din.readByte() & 0xFF;
            switch (arrayType) {
                case 001: { // array of string
                    int count = din.readShort() & 0xFFFF;
                    if (count > 0 && count < this.maxLength) {
                        String[] value = new String[count];
                        for (int apos = 0; apos < value.length; apos++) {
                            int len = din.readShort() & 0xFFFF;
                            // Inside a string array, a length of 0 is allowed and gives "", unlike
                            // a count of 0 for the whole array.
                            if (len == 0) {
                                value[apos] = "";
                            } else if (len > 0 && len < this.maxLength) {
                                byte[] data = new byte[len];
                                din.read(data);
                                value[apos] = new String(data, "UTF-8");
                            } else {
                                return false;
                            }
                        }
                        values.put(key, value);
                    } else {
                        return false;
                    }
                }
                break;
                case 002: { // byte[]
                    int count = din.readShort() & 0xFFFF;
                    if (count > 0 && count < this.maxLength) {
                        byte[] value = new byte[count];
                        for (int apos = 0; apos < value.length; apos++) {
                            byte subval = din.readByte();
                            value[apos] = subval;
                        }
                        values.put(key, value);
                    } else {
                        return false;
                    }
                }
                break; 
                case 003: { // short
                    int count = din.readShort() & 0xFFFF;
                    if (count > 0 && count < this.maxLength) {
                        short[] value = new short[count];
                        for (int apos = 0; apos < value.length; apos++) {
                            short subval = din.readShort();
                            value[apos] = subval;
                        }
                        values.put(key, value);
                    } else {
                        return false;
                    }
                }
                break;
                case 004: { // int
                    int count = din.readShort() & 0xFFFF;
                    if (count > 0 && count < this.maxLength) {
                        int[] value = new int[count];
                        for (int apos = 0; apos < value.length; apos++) {
                            int subval = din.readInt();
                            value[apos] = subval;
                        }
                        values.put(key, value);
                    } else {
                        return false;
                    }
                }
                break;
                case 005: { // long
                    int count = din.readShort() & 0xFFFF;
                    if (count > 0 && count < this.maxLength) {
                        long[] value = new long[count];
                        for (int apos = 0; apos < value.length; apos++) {
                            long subval = din.readLong();
                            value[apos] = subval;
                        }
                        values.put(key, value);
                    } else {
                        return false;
                    }
                }
                break;
                case 006: { // float
                    int count = din.readShort() & 0xFFFF;
                    if (count > 0 && count < this.maxLength) {
                        float[] value = new float[count];
                        for (int apos = 0; apos < value.length; apos++) {
                            float subval = din.readFloat();
                            value[apos] = subval;
                        }
                        values.put(key, value);
                    } else {
                        return false;
                    }
                }
                break;
                case 010: { // byte[][]
                    int count = din.readShort() & 0xFFFF;
                    if (count > 0 && count < this.maxLength) {
                        byte[][] dat = new byte[count][];
                        for (int i = 0; i < count; i++) {
                            int alen = din.readShort() & 0xFFFF;
                            if (alen > 0 && alen < this.maxLength) {
                                byte[] data = new byte[alen];
                                din.read(data);
                                dat[i] = data;
                            } else {
                                return false;
                            }
                        }
                        values.put(key, dat);
                    } else {
                        return false;
                    }
                }
                break;
                default: {
                    return false;
                }
            }
        } catch (Exception ex) {
            return false;
        }
        
        return true;
    }    

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so any Throwable, checked or not, is thrown unchanged;
        // the method never returns normally.
        throw (T) thrown;
    }
}
