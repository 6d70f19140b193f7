package com.music.classroom.model.base;

/**
 * Builds the model class that a ModelToken name gives.
 */
public class DataModel {

    public static BaseModel request(String token) {
        try {
            return (BaseModel) Class.forName(token).newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("No model " + token, e);
        }
    }
}
