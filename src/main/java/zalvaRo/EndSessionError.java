/*
 * Unchecked Error carrying a description, which is logged at construction only when
 * NSApi.javaNvmDebugLevel is above zero.
 */
package zalvaRo;

import pac1.Bean.Log;

public class EndSessionError extends Error {
    public EndSessionError(String desc) {
        super(desc);
        if (NSApi.javaNvmDebugLevel > 0 ) {
            Log.debugLog("EndSessionError","constructor","","","Error description - "+desc);       
        }
    }            
}
