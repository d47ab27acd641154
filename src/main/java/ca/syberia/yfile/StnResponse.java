/*
 * Response part of a Y5 header: the name of the station response file.
 */
package ca.syberia.yfile;

public class StnResponse {

    private String responseFile = "";

    public String getResponseFile() {
        return responseFile;
    }

    public void setResponseFile(String responseFile) {
        this.responseFile = responseFile;
    }
}
