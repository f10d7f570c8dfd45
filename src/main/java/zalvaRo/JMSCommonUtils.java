/*
 * Queues typed message properties on a connection configuration and later writes them onto a JMS
 * Message. setMsgHeader appends one Headers entry to the config's header list and creates the list
 * on first use. setMessagePropertyUtil empties that list: for each entry it calls the Message
 * setter picked by the entry's valueType, converting the stored value where needed. The list is
 * the state the two methods share, so setMsgHeader calls must come first, and because applying an
 * entry removes it, queued headers go onto one message only.
 */
package zalvaRo;

import java.util.LinkedList;

import javax.jms.JMSException;
import javax.jms.Message;

import pac1.Bean.Log;

public class JMSCommonUtils {
	
	static int javaNvmDebugLevel;
	
	private static final String className="JMSCommonUtils";


	 /**
	  * One pending property: its name, the value as given (a String or a boxed number or Boolean),
	  * and the NSApi.Macro type code that picks the setter.
	  */
	 public static class Headers{
		public String headerName;
		public Object headerValue ;
		public int valueType;
		
	}
	 
	 
	 /**
	  * Records the header without checking or converting its value, so a value that doesn't fit
	  * valueType only fails later, inside setMessagePropertyUtil; returns true once the entry is
	  * queued.
	  */
	 public static   boolean setMsgHeader(NSApi.JMSKey format,JMSConnectionPool.ConnectionConfig connectionConfig,
				String headerName,Object headerProperty,int valueType) throws JMSException
	 {
		 if(connectionConfig instanceof JMSConnectionPool.ConnectionConfigTibco)
		  {
			 connectionConfig=(JMSConnectionPool.ConnectionConfigTibco)connectionConfig;	
		  }
		 else if(connectionConfig instanceof JMSConnectionPool.ConnectionConfigAmazonSQS)
		  {
			 connectionConfig=(JMSConnectionPool.ConnectionConfigAmazonSQS)connectionConfig;	 
		  }
		 if(connectionConfig.getHeaders()==null)
               connectionConfig.setHeaders(new LinkedList<JMSCommonUtils.Headers>());
		 Headers messageheader = new Headers();
		 messageheader.headerName=headerName;
		 messageheader.headerValue=headerProperty;
		 messageheader.valueType=valueType;
		 connectionConfig.getHeaders().add(messageheader);	
		 
		
		 // Headers has no toString of its own, so the logged text is the default class-and-hash
		 // form, not the name or value.
		 if(javaNvmDebugLevel>0)
		   Log.debugLog(className, "setMsgHeader", "", "", "msgHeader = "  + messageheader.toString());
		 
		return true;
	 }
	 
	 
	 /**
	  * Expects the config's header list to exist, as setMsgHeader creates it. Each entry is
	  * removed before it is applied. A parse or cast failure therefore throws with that entry lost
	  * and the rest still queued. An entry whose valueType matches no branch is dropped without
	  * setting a property.
	  */
	 public static void setMessagePropertyUtil(Message message,JMSConnectionPool.ConnectionConfig connectionConfig) throws JMSException
	 {
		 
		 while(!connectionConfig.getHeaders().isEmpty())
			{
				Headers messageheader=connectionConfig.getHeaders().remove();
				String removeSpace=null;
				// For Amazon SQS configs all whitespace is stripped from the name, so "Order Id"
				// is set as "OrderId".
				if(connectionConfig instanceof JMSConnectionPool.ConnectionConfigAmazonSQS)
				{
					removeSpace= messageheader.headerName;		
				    messageheader.headerName = removeSpace.replaceAll("\\s+","");  	

				}
				
				
				if(messageheader.valueType==NSApi.Macro.NS_BOOLEAN)
				{
					// Strings go through Boolean.parseBoolean, so any text other than "true" in
					// any case gives false; other values must be Boolean.
					if(messageheader.headerValue instanceof String)
					  message.setBooleanProperty( messageheader.headerName, Boolean.parseBoolean((String)(messageheader.headerValue )) );
					else
						  message.setBooleanProperty( messageheader.headerName, (Boolean)(messageheader.headerValue ) );
				}	
				else if(messageheader.valueType==NSApi.Macro.NS_BYTE)
				{
					// Strings are parsed and Integers are narrowed by cast (300 becomes 44, as 300
					// - 256 = 44); anything else must unbox as a Byte.
					if(messageheader.headerValue instanceof String)
					  message.setByteProperty(messageheader.headerName, Byte.parseByte((String)(messageheader.headerValue )) );
					else if(messageheader.headerValue instanceof Integer)
						 message.setByteProperty(messageheader.headerName, (byte)((int) messageheader.headerValue ) );
					else
						 message.setByteProperty(messageheader.headerName, (byte)(messageheader.headerValue ) );
				}	
				else if(messageheader.valueType==NSApi.Macro.NS_DOUBLE)
				{
					if(messageheader.headerValue instanceof String)
					  message.setDoubleProperty(messageheader.headerName, Double.parseDouble((String)(messageheader.headerValue )) );
					else if(messageheader.headerValue instanceof Integer)
					  message.setDoubleProperty(messageheader.headerName, ((Integer)(messageheader.headerValue )).doubleValue() );
					else
					  message.setDoubleProperty(messageheader.headerName, (Double)(messageheader.headerValue ) );
					
				}
				else if(messageheader.valueType==NSApi.Macro.NS_FLOAT)
				{
					// A Double is narrowed with floatValue and can lose precision; values of any
					// other type must be Float.
					if(messageheader.headerValue instanceof String)
					  message.setFloatProperty(messageheader.headerName, Float.parseFloat((String)(messageheader.headerValue )) );
					else if(messageheader.headerValue instanceof Double)
					  message.setFloatProperty(messageheader.headerName, ((Double)(messageheader.headerValue )).floatValue() );
					else if(messageheader.headerValue instanceof Integer)
					  message.setFloatProperty(messageheader.headerName, ((Integer)(messageheader.headerValue )).floatValue() );
					else
					  message.setFloatProperty(messageheader.headerName, (Float)(messageheader.headerValue ) );
					
				}
				else if(messageheader.valueType==NSApi.Macro.NS_INTEGER)
				{
					// Only String and Integer are handled; a Long or Short here throws
					// ClassCastException.
					if(messageheader.headerValue instanceof String)
					  message.setIntProperty(messageheader.headerName, Integer.parseInt((String)(messageheader.headerValue )) );
					else
					  message.setIntProperty(messageheader.headerName, (Integer)(messageheader.headerValue ) );
					
				}
				else if(messageheader.valueType==NSApi.Macro.NS_LONG)
				{
					if(messageheader.headerValue instanceof String)
					  message.setLongProperty(messageheader.headerName, Long.parseLong((String)(messageheader.headerValue )) );
					else if(messageheader.headerValue instanceof Integer)
					message.setLongProperty(messageheader.headerName, ((Integer)(messageheader.headerValue )).longValue() );
					else
					  message.setLongProperty(messageheader.headerName, (Long)(messageheader.headerValue ) );
					
				}
				else if(messageheader.valueType==NSApi.Macro.NS_SHORT)
				{
					// Integers are narrowed by shortValue, so 70000 becomes 4464 (70000 - 65536).
					if(messageheader.headerValue instanceof String)
					  message.setShortProperty(messageheader.headerName, Short.parseShort((String)(messageheader.headerValue )) );
					else if(messageheader.headerValue instanceof Integer)
					  message.setShortProperty(messageheader.headerName, ((Integer)(messageheader.headerValue )).shortValue() );
					else
					 message.setShortProperty(messageheader.headerName, (Short)(messageheader.headerValue ) );
					
				}
				else if(messageheader.valueType==NSApi.Macro.NS_STRING)
				{
					String s=(String) messageheader.headerValue;
					message.setStringProperty(messageheader.headerName,s );	
				}
				else if(messageheader.valueType==NSApi.Macro.NS_OBJECT)
			    {
				    // The value goes through as is; JMS accepts only boxed primitives and String
				    // as object properties and throws MessageFormatException otherwise.
				    message.setObjectProperty(messageheader.headerName, messageheader.headerValue );
			    }
			}
			
	 }
	
}
