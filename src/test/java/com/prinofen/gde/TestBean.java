package com.prinofen.gde;

import java.awt.Color;
import java.awt.Label;
import java.awt.Point;

/** A bean made for the tests: properties of each kind of editor, and a customizer */
public class TestBean extends Label
{
    private Point spot = new Point();
    private String address = "";
    private boolean framed;
    private Color color = Color.red;

    public Point getSpot() { return spot; }
    public void setSpot(Point p) { spot = p; }
    public String getAddress() { return address; }
    public void setAddress(String a) { address = a; }
    public boolean isFramed() { return framed; }
    public void setFramed(boolean f) { framed = f; }
    public Color getColor() { return color; }
    public void setColor(Color c) { color = c; }
    public String getStatus() { return "read only"; }
}
