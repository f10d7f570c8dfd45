package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pac1.Bean.Log;

/*
 * Response Header followed by User1 data
 */
public class NsMsg5Int4String extends MessageHeader implements NsOpcode
{
    /**
     * The ten constructor arguments become the opcode plus nine body fields of an
     * NsMsg9_ISISSSIII. type, out_type, ord, startOffset and saveLength are ints, and the other
     * four are strings.
     */
    private final String className = "NsMsg5Int4String";
    String string;
    int type;
    String consumeStr;
    int out_type;
    String outPutStr;
    String leftBound;
    String rightBound;
    int ord;
    int startOffset;
    int saveLength;
    
    /** constructor **/
    public
    NsMsg5Int4String(int opcode, int type, String consumeStr, int out_type, String outPutStr, String leftBound, String rightBound, int ord, int startOffset, int saveLength)
    {
        this.opcode = opcode;
        this.type = type;
        this.consumeStr = consumeStr;
        this.out_type = out_type;
        this.outPutStr = outPutStr;
        this.leftBound = leftBound;
        this.rightBound = rightBound;
        this.ord = ord;
        this.startOffset = startOffset;
        this.saveLength = saveLength;
        
    }
    
    /** This method is used to create the header and body 
     *  It will be called to send the TCP Messages **/    
    public ByteBuffer
    getHeader()
    {
        String methodName  = "getHeader";
        
        if(NSApi.javaNvmDebugLevel > 0)
        {
            Log.debugLog(className,methodName,"", "","method called");
        }
        
        /* 1. Get the serialized message body */
        byte[] msg               = createMessage();
        
        /* 2. create the byte Buffer with enough length*/
        int    bufferLength      = MSG_BODY_START_INDEX + msg.length + 4;
        // Header: the length word (20 + body, not counting itself), the opcode and four zero
        // words, little-endian. For example, a 40-byte body gives a length word of 60 in a 64-byte
        // buffer.
        ByteBuffer    buffer     = ByteBuffer.allocate(bufferLength);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        
        /* 4.1 Once the byte string length is known prepare buffer */
        buffer.putInt(MSG_BODY_START_INDEX + msg.length);
        buffer.putInt(opcode);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        
        buffer.put(msg);
        buffer.rewind();
        
        return buffer;
    }
    
    /** This method is used to create the body part of the request
     *  This will be used in the getHeader() method **/
    private byte[]
    createMessage()
    {
        String methodName    = "createMessage";
        ByteArrayOutputStream output = null;
        
        if(NSApi.javaNvmDebugLevel > 0)
        {
            Log.debugLog(className,methodName,"", "","method called");
        }
        
        
        
        // Field order follows the constructor: type is 1, consumeStr 2, out_type 3, outPutStr 4,
        // leftBound 5, rightBound 6, ord 7, startOffset 8 and saveLength 9. A null string makes
        // its setter throw NullPointerException, which is not caught.
        try
        {
            
            output = new ByteArrayOutputStream();
            
            /* 1.1 Prepare the object */
            NsNvmMsgDef.NsMsg9_ISISSSIII message = NsNvmMsgDef.NsMsg9_ISISSSIII.
                newBuilder().
                setField1(type).
                setField2(consumeStr).
                setField3(out_type).
                setField4(outPutStr).
                setField5(leftBound).
                setField6(rightBound).
                setField7(ord).
                setField8(startOffset).
                setField9(saveLength).build();
            /* 1.2 write the object to buffer */
            message.writeTo(output);
            
        }
        catch(IOException exceptIO)
        {
            Log.stackTraceLog(className, methodName,"","",
            "InputOutputException", exceptIO);
            return null;
        }
        
        return output.toByteArray();
    }
    
    
    
    /** This will be used to parse the reeived TCP messages **/
    public int
    getMessageString(ByteBuffer buffer, int messageSize)
    {
        String methodName     = "getMessageString";
        
        if(NSApi.javaNvmDebugLevel > 0)
        {
            Log.debugLog(className,methodName,"", "","method called and message size: " + messageSize);
        }
        
        /* 9. return parsed value */
        try
        {
            // Despite the name, this method returns an int. It parses the reply as a full
            // nine-field NsMsg9_ISISSSIII and returns only field 1. A messageSize below 20 throws
            // NegativeArraySizeException.
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            buffer.get(b);
            buffer.clear();
            
            NsNvmMsgDef.NsMsg9_ISISSSIII field = NsNvmMsgDef.NsMsg9_ISISSSIII.parseFrom(CodedInputStream.newInstance(b));
            return    field.getField1();
        }
        catch(IOException ExceptIO)
        {
            Log.stackTraceLog(className, methodName,"","",
                "InputOutputException - ", ExceptIO);
                // This parser returns 0 on failure, not the -1 that parseMessage returns.
                return    0;
        }
    }
    
    /** This will be used to parse the reeived TCP messages **/
    public int
    updateHeader(ByteBuffer buffer, int messageSize)
    {
        // The received buffer starts at the opcode: offsets 0 to 16 hold the opcode and four
        // reserved words, read with absolute gets in the buffer's current byte order. The received
        // opcode overwrites this object's opcode.
        String methodName     = "updateHeader";
        
        if(NSApi.javaNvmDebugLevel > 0)
        {
            Log.debugLog(className,methodName,"", "","method called");
        }
        
        /* 7.1 Store opcode in Message header class */
        opcode = buffer.getInt(MSG_OPCODE_INDEX);
        
        /* 7.2 Store reserved words */
        future[0] = buffer.getInt(MSG_HDR_FUTURE1_INDEX);
        future[1] = buffer.getInt(MSG_HDR_FUTURE2_INDEX);
        future[2] = buffer.getInt(MSG_HDR_FUTURE3_INDEX);
        future[3] = buffer.getInt(MSG_HDR_FUTURE4_INDEX);
        
        // The body after the 20 header bytes is parsed as a single int, with -1 on failure.
        return parseMessage(buffer, messageSize);
    }
    
    /** This will be used to parse the reeived TCP messages **/
    private int
    parseMessage(ByteBuffer buffer, int messageSize)
    {
        String methodName     = "parseMessage";
        
        if(NSApi.javaNvmDebugLevel > 0)
        {
            Log.debugLog(className,methodName,"", "","method called and message size:" + messageSize);
        }
        
        /* 9. return parsed value */
        try
        {
            // The body is copied from offset 20, and messageSize includes the 20 header bytes. A
            // value under 20 throws NegativeArraySizeException.
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            buffer.get(b);
            buffer.clear();
            
            NsNvmMsgDef.NsMsg1_Int field = NsNvmMsgDef.NsMsg1_Int.parseFrom(CodedInputStream.newInstance(b));
            return    field.getField1();
        }
        catch(IOException ExceptIO)
        {
            Log.stackTraceLog(className, methodName,"","",
                "InputOutputException - ", ExceptIO);
                return -1;
        }
    }    
}
