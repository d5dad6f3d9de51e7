/*
 * Defines the string codes that the API methods return, the job status names, and a lookup from
 * each error code to a French message. Each constant's value equals its own name, so a server
 * response can be matched against these constants with startsWith or equals. getErrorLabel keeps
 * no state and tests the input against the error constants one after another.
 */
package service.simplify.api;

/**
 * The class contains all possible return codes of the HTTP API, the job<br>
 * status values, and the labels associated with the error codes.<br><p>
 * The codes are defined as Strings.<br><p>
 */
public final class ReturnCode {
    
	/**
	 * The class is final and the constructor is protected, so only code in this package can create
	 * an instance; no instance is needed, because every member is static.
	 */
	protected ReturnCode() {
	}

    
    /** Some return codes returned by public Java methods. */
    static public final String OK						= "OK";
    static public final String FILE_NOT_FOUND			= "FILE_NOT_FOUND";
    static public final String FILE_SIZE_TOO_BIG		= "FILE_SIZE_TOO_BIG";
    static public final String HTTP_CONNECTION_ERROR	= "HTTP_CONNECTION_ERROR";
    static public final String HTTP_NOT_LOGGED			= "HTTP_NOT_LOGGED";
    static public final String INVALID_DOCTOR_NAME      = "INVALID_DOCTOR_NAME";
    static public final String INVALID_END_DATE         = "INVALID_END_DATE";
    static public final String INVALID_FILE_NAME        = "INVALID_FILE_NAME";
    static public final String INVALID_LOGIN_OR_PASSWORD= "INVALID_LOGIN_OR_PASSWORD";
    static public final String INVALID_START_DATE       = "INVALID_START_DATE";
    static public final String INVALID_STATUS           = "INVALID_STATUS";
    static public final String JOB_ID_NOT_FOUND         = "JOB_ID_NOT_FOUND";
    static public final String LIMIT_TOO_BIG            = "LIMIT_TOO_BIG";
    static public final String SERVER_ON_ERROR          = "SERVER_ON_ERROR";
    
    /** The different possible status for Jobs. */
    static public final String STATUS_WAITING_TO_BE_PROCESSED	= "STATUS_WAITING_TO_BE_PROCESSED";
    static public final String STATUS_BEING_PROCESSED			= "STATUS_BEING_PROCESSED";
    static public final String STATUS_WAITING_TO_BE_CONTROLLED  = "STATUS_WAITING_TO_BE_CONTROLLED";
    static public final String STATUS_BEING_CONTROLLED          = "STATUS_BEING_CONTROLLED";
    static public final String STATUS_READY                     = "STATUS_READY";
    static public final String STATUS_ARCHIVED                  = "STATUS_ARCHIVED";
    /**
     * STATUS_ALL is not a state a job can be in: it is a search wildcard, and httpsGetJobsInfo
     * uses it when the status is null or empty.
     */
    static public final String STATUS_ALL                       = "STATUS_ALL";
    
    
    /** Returns a message (a String) associated with the input ErrorCode, or null if unknown. */
    static public String getErrorLabel(String ErrorCode) {
        // Stays null when no branch matches, for example for OK or any STATUS_ value, because
        // those codes have no label.
        String errLabel = null;
        
        // The input is the receiver of equals, so a null code throws NullPointerException instead
        // of returning null. The constant values are all different, so the order of the tests does
        // not change the result.
        if (ErrorCode.equals(FILE_NOT_FOUND))
            errLabel = "Ce fichier n'existe pas.";
        else if (ErrorCode.equals(FILE_SIZE_TOO_BIG))
            errLabel = "Fichier trop grand.";
        else if (ErrorCode.equals(HTTP_CONNECTION_ERROR))
            errLabel = "La connexion en HTTP ne fonctionne pas.";
        else if (ErrorCode.equals(HTTP_NOT_LOGGED))
            errLabel = "Vous n'êtes pas connecté.";
        else if (ErrorCode.equals(INVALID_DOCTOR_NAME))
            errLabel = "Ce Nom de Docteur est invalide";
        else if (ErrorCode.equals(INVALID_END_DATE))
            errLabel = "La Date de Fin est invalide.";
        else if (ErrorCode.equals(INVALID_FILE_NAME))
            errLabel = "Ce nom de fichier est invalide.";
        else if (ErrorCode.equals(INVALID_LOGIN_OR_PASSWORD))
            errLabel = "le Login ou le Mot de passe est invalide.";
        else if (ErrorCode.equals(INVALID_START_DATE))
            errLabel = "La Date de Début est invalide.";
        else if (ErrorCode.equals(INVALID_STATUS))
            errLabel = "Ce Statut est invalide";
        else if (ErrorCode.equals(JOB_ID_NOT_FOUND))
            errLabel = "Le Job Id n'existe pas";
        else if (ErrorCode.equals(LIMIT_TOO_BIG))
            errLabel = "La limite de 1000 lignes & été atteinte";
        else if (ErrorCode.equals(SERVER_ON_ERROR))
            errLabel = "le Serveur est en Erreur.";

        // For example, getErrorLabel(JOB_ID_NOT_FOUND) returns the job-id message, and
        // getErrorLabel("UNKNOWN") returns null.
        return errLabel;
    }

    
    
}
