/*
 * Stand-in for the IBM MQ client class com.ibm.mq.MQException: a failed MQ call, whose message
 * carries the completion code and the reason code the way the client prints them.
 */
package com.ibm.mq;

public class MQException extends Exception {
  public final int completionCode;
  public final int reasonCode;

  public MQException(int completionCode, int reasonCode, Throwable cause) {
    super("MQJE001: Completion Code '" + completionCode + "', Reason '" + reasonCode + "'.", cause);
    this.completionCode = completionCode;
    this.reasonCode = reasonCode;
  }
}
