/* Stand-in for the IBM MQ client class com.ibm.mq.MQPutMessageOptions: the put options. */
package com.ibm.mq;

public class MQPutMessageOptions {
  public int options;
}
