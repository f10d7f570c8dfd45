/*
 * Checked exception whose constructor prints its description to standard output and also logs it
 * when the debug level is above zero.
 */
package zalvaRo;

import pac1.Bean.Log;

public class CVFailException extends Exception {
    public CVFailException(String desc) {
        super(desc);
        System.out.println("The exception is - " + desc);
        if (NSApi.javaNvmDebugLevel > 0 ) {
        Log.debugLog("CVFailException"," CVFailException","","","desc - "+desc);
        }
    }            
}
