/*
 * Stand-in for the Tibco EMS JNDI class com.tibco.tibjms.naming.TibjmsInitialContextFactory: a
 * JNDI context for the JMS broker (ActiveMQ) at the provider URL.
 */
package com.tibco.tibjms.naming;

import org.apache.activemq.jndi.ActiveMQInitialContextFactory;

public class TibjmsInitialContextFactory extends ActiveMQInitialContextFactory {
}
