/*
 * Holds a status code and a message, both strings, set once in the constructor and only read
 * afterwards.
 */
package app.lotto.scanner;

public class StatusResult {

    private String code;
    private String message;

    public StatusResult(String code, String message){
        this.code = code;
        this.message = message;
    }

    public String getCode(){
        return code;
    }

    public String getMessage(){
        return message;
    }
}
