package service.simplify.api.parms;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioParms {

	/* audio extensions allowed */
	private static String[] AUDIO_EXTENSIONS = new String[] {
														"amr",
														"ds2",
														"dss",
														"mp3",
														"wav",
														"wma"
															};

	protected AudioParms() {
		
	}

	/**
	 * Get all allowed audio extensions as a List
	 * @return Audio file extensions
	 */
	public static List<String> getAllowedAudioExtensionsAsList() {
		// The list is fixed-size and backed by AUDIO_EXTENSIONS. Add or remove throws
		// UnsupportedOperationException, and set() writes through to the shared array.
		return Arrays.asList(AUDIO_EXTENSIONS);
	}

	/**
	 * Get all allowed audio extensions as a Set
	 * @return Audio file extensions
	 */
	public static Set<String> getAllowedAudioExtensionsAsSet() {
		// A copy of the array's contents, so changing the set leaves AUDIO_EXTENSIONS as it is.
		return new HashSet<String>(Arrays.asList(AUDIO_EXTENSIONS));
	}
	
	public static void main(String args[]) throws Exception {

		// toString gives "[amr, ds2, dss, mp3, wav, wma]", so the substring below prints "amr,
		// ds2, dss, mp3, wav, wma".
		String extensions = getAllowedAudioExtensionsAsList().toString();
		// strip the '[' and ']'
		extensions = extensions.substring(1,extensions.length()-1);
		System.out.println(extensions);
		
	}
	
}
