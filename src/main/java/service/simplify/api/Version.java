package service.simplify.api;

/**
 * Prints the version of the API with its date.
 */

public class Version {
    
	/**
	 * Prints the version line with its date on standard output.
	 */
	public static void main(String[] args) {

		System.out.println(service.simplify.api.version.Version.getVersionWithDate());
		
	}
	
}
