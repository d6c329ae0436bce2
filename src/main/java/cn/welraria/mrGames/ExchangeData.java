/*
 * Plain holder pairing a result string with a data payload of any type.
 */
package cn.welraria.mrGames;

public class ExchangeData {
    public String result;
    public Object data;
}
