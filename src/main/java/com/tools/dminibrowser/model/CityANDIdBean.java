/*
 * Holds the current-weather answer: the city's id and name, its main block with the temperature,
 * and a list of weather entries with their descriptions. It has getters only, so its fields are
 * filled from the parsed JSON.
 */
package com.tools.dminibrowser.model;

import java.util.List;

/** The weather host's current-weather answer (OpenWeatherMap shape): the place's city and its weather. */
public class CityANDIdBean {
    private int id;
    private String name;
    private MainBean main;
    /**
     * This is a list, so callers pick an entry, such as the first, for its description.
     */
    private List<WeatherBean> weather;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MainBean getMain() {
        return main;
    }

    public List<WeatherBean> getWeather() {
        return weather;
    }

    public static class MainBean {
        private double temp;
        public double getTemp() {
            return temp;
        }
    }

    public static class WeatherBean {
        private String description;
        public String getDescription() {
            return description;
        }
    }
}
