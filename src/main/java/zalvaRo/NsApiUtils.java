/*
 * Per-thread helpers for picking a random int in a range, decoding a small set of HTML entities
 * from a char array, and expanding a character-range spec into distinct characters. The only state
 * is the debug level and thread id, used just for logging.
 */
package zalvaRo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import pac1.Bean.Log;

public class NsApiUtils {

	private final String className = "NsApiUtils";
	private int javaNvmDebugLevel;
	private int threadId;
	
	public NsApiUtils(int javaNvmDebugLevel,int threadId){
		this.javaNvmDebugLevel = javaNvmDebugLevel;
		this.threadId = threadId;
	}



	/**
	 * The result runs from lower inclusive to upper exclusive, e.g. (5, 8) yields 5, 6 or 7. upper
	 * must exceed lower, and the gap must fit in an int, otherwise nextInt throws
	 * IllegalArgumentException. A new Random is built on each call.
	 */
	protected int getRandomNumber(int lower, int upper) {
		if(this.javaNvmDebugLevel > 0){
			Log.debugLog(className, "getRandomNumber", "", "" ,"method Called for threadId: "+threadId);
		}
		Random random = new Random();
		return lower + random.nextInt(upper - lower);
	}
	
	

	// Using below method to translate encoded string
	public String decodedHtmlString(char []encodedCharArr) {
		if(this.javaNvmDebugLevel > 0){
			Log.debugLog(className, "decodedHtmlString", "", "" ,"method Called for threadId: "+threadId);
		}
		// Handles only &lt; &gt; &amp; &quot; &circ; &tilde; &lsquo; &rsquo; and &sbquo;. Both
		// quote entities become "'" and &sbquo; becomes a comma, so "a&lt;b" gives "a<b".
		StringBuffer decondedBuffer = new StringBuffer();
		// i advances by the whole entity length on a match, or by one otherwise. Decoding is
		// single-pass, so "&amp;lt;" yields "&lt;", not "<".
		for(int i=0;i<encodedCharArr.length;) {
			Boolean hasTransDone =  false ;
			// At least four chars must remain from i, so a trailing "&lt" is copied literally.
			// Each branch also guards the highest index it reads.
			if(encodedCharArr[i] == '&' && encodedCharArr.length > i+3 ) {
				// If "&l" is followed by 't' but not ';', no branch matches and the '&' is copied
				// as is below.
				if( encodedCharArr[i+1] =='l' ) {
					if(encodedCharArr[i+2] =='t') {  // Check &lt; 
						if(encodedCharArr[i+3] ==';') {
							decondedBuffer.append("<");
							i+=4;
							hasTransDone =  true ;
							continue;
						}
					}
					else {   // Check for &lsquo;
						if(encodedCharArr[i+2] =='s' &&  encodedCharArr.length > i+6) {
							if(encodedCharArr[i+3] =='q' && encodedCharArr[i+4] =='u' && encodedCharArr[i+5] =='o' &&  encodedCharArr[i+6] ==';') {
								decondedBuffer.append("'");
								i+=7;
								hasTransDone =  true ;
								continue;
							}
						}
					}					
				}
				else if(encodedCharArr[i+1] =='g') {
					if(encodedCharArr[i+2] =='t') {  // Check &gt; 
						if(encodedCharArr[i+3] ==';') {
							decondedBuffer.append(">");
							i+=4;
							hasTransDone =  true ;
							continue;
						}										
					}					
				}
				else if(encodedCharArr[i+1] =='a' &&  encodedCharArr.length > i+4) {
					if(encodedCharArr[i+2] =='m') {  // Check &amp; 
						if(encodedCharArr[i+3] =='p') {  
							if(encodedCharArr[i+4] ==';') {
								decondedBuffer.append("&");
								i+=5;
								hasTransDone =  true ;
								continue;
							}	
						}
					}					
				}
				
				else if(encodedCharArr[i+1] =='c'  &&  encodedCharArr.length > i+5 ) {
					if(encodedCharArr[i+2] =='i') {  // Check &circ; 
						if(encodedCharArr[i+3] =='r') {
							if(encodedCharArr[i+4] =='c') {
								if(encodedCharArr[i+5] ==';') {
									decondedBuffer.append("^");
									i+=6;
									hasTransDone =  true ;
									continue;
								}	
							}							
						}
					}										
				}
				
				
				else if(encodedCharArr[i+1] =='t'  &&  encodedCharArr.length > i+6) {
					if(encodedCharArr[i+2] =='i') {  // Check &tilde; 
						if(encodedCharArr[i+3] =='l') {
							if(encodedCharArr[i+4] =='d') {
								if(encodedCharArr[i+5] =='e') {
									if(encodedCharArr[i+6] ==';') {
										decondedBuffer.append("~");
										i+=7;
										hasTransDone =  true ;
										continue;
									}	
								}	
							}							
						}					
					}	
				}
				
				else if(encodedCharArr[i+1] =='r' &&  encodedCharArr.length > i+6) {
					if(encodedCharArr[i+2] =='s') {  // Check &rsquo; 
						if(encodedCharArr[i+3] =='q') {
							if(encodedCharArr[i+4] =='u') {
								if(encodedCharArr[i+5] =='o') {
									if(encodedCharArr[i+6] ==';') {
										decondedBuffer.append("'");
										i+=7;
										hasTransDone =  true ;
										continue;
									}	
								}	
							}							
						}					
					}	
				}				
				
				
				else if(encodedCharArr[i+1] =='s' && encodedCharArr.length > i+6) {
					if(encodedCharArr[i+2] =='b') {  // Check &sbquo; 
						if(encodedCharArr[i+3] =='q') {
							if(encodedCharArr[i+4] =='u') {
								if(encodedCharArr[i+5] =='o') {
									if(encodedCharArr[i+6] ==';') {
										decondedBuffer.append(",");
										i+=7;
										hasTransDone =  true ;
										continue;
									}	
								}	
							}							
						}					
					}	
				}
				
				
				else if(encodedCharArr[i+1] =='q' && encodedCharArr.length > i+5) {
					if(encodedCharArr[i+2] =='u') {  // Check &quot; 
						if(encodedCharArr[i+3] =='o') {
							if(encodedCharArr[i+4] =='t') {
								if(encodedCharArr[i+5] ==';') {
									decondedBuffer.append("\"");
									i+=6;
									hasTransDone =  true ;
									continue;
								}	
							}							
						}					
					}	
				}
				
				else{ // in case if unable to decode the string then log it.
					Log.errorLog(className, "decodedHtmlString", "", "" ,"Error in decode format in  input string");
				}
			}
			
			// Every successful branch continues, so here hasTransDone is always false. The
			// unmatched char, often '&', is copied and scanning resumes at the next position.
			if(!hasTransDone) {
				decondedBuffer.append(encodedCharArr[i]);
				i++;	
			}
		}
		return decondedBuffer.toString();
	}



	/**
	 * Expands a spec such as "a-c x" into distinct characters and drops spaces. Ranges follow the
	 * order a-z, A-Z, 0-9, so "x-B" covers x, y, z, A and B. A dash without a letter or digit on
	 * both sides stands for itself.
	 */
	protected String generateExpandedString(char[] charArr) {
		if(this.javaNvmDebugLevel > 0){
			Log.debugLog(className, "generateExpandedString", "", "" ,"method Called for threadId: "+threadId);
		}
		// A HashSet drops duplicates, so "aab" gives two chars. The result order follows the set's
		// iteration, not the input.
		Set<Character> charSet = new HashSet<Character>();
		String expendedString = new String();
		String rangeChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		for(int i=0;i<charArr.length;i++){
			// Range endpoints are also added on their own iterations. A reversed range such as
			// "z-a" adds nothing for the dash but still yields z and a. Chained ranges like
			// "a-c-e" cover a through e. An empty array gives an empty string.
			if(charArr[i]=='-' && i > 0 && i < charArr.length-1 && rangeChars.indexOf(charArr[i-1]) >= 0 && rangeChars.indexOf(charArr[i+1]) >= 0){
				char beforeDash = charArr[i-1];
				char afterDash = charArr[i+1];
				for(int j=rangeChars.indexOf(beforeDash);j<=rangeChars.indexOf(afterDash);j++){
					charSet.add(rangeChars.charAt(j));
				}
			}else if(charArr[i]!=' '){
				charSet.add(charArr[i]);
			}
		}
		Iterator<Character> iter = charSet.iterator();
		while(iter.hasNext()){
			expendedString+=String.valueOf(iter.next());
		}
		return expendedString;
	}
	
	
}
