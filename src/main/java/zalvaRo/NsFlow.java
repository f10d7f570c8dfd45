/*
 * Contract for one flow step run against an NSApi, returning an int result.
 */
package zalvaRo;

public interface NsFlow extends NSConstants{

	 public abstract int execute( NSApi nsApi) throws Exception;


}
