/*
 * Holds two config strings, set only through the constructor; the class has no getters or setters.
 */
package pl.ralririo.smokorder.model;

public class CheckParam {
    String object_config;
    String statuses_config;

    public CheckParam(String object_config, String statuses_config) {
        this.object_config = object_config;
        this.statuses_config = statuses_config;
    }
}
