/*
 * Builds a BeanBox through a GdeEditor and adds three selected Label wrappers, a, b and c, with a
 * as the reference. It then checks that the align, space and match operations place or size the
 * selected beans. Align and match follow a's bounds (10, 10, 50, 20), while spacing keeps the
 * outermost beans in place.
 */
package com.prinofen.gde;

import static org.junit.Assert.*;

import java.awt.Rectangle;

import org.junit.Before;
import org.junit.Test;

/** The layout rules of the editor's Layout... tools, on a box of three selected labels */
public class BeanBoxTest
{
    private BeanBox bb;
    private Wrapper a, b, c;

    @Before
    public void box() throws Exception
    {
        bb = new GdeEditor(new GdeApplet(), null).bb;
        bb.setSize(400, 300);
        a = label(10, 10, 50, 20);
        b = label(100, 60, 30, 40);
        c = label(300, 30, 70, 10);
        bb.reference = a;
    }

    private Wrapper label(int x, int y, int w, int h) throws Exception
    {
        ObjectDescriptor od = new ObjectDescriptor("java.awt.Label");
        od.label = "Label";
        // Wrappers are numbered from the component count before adding, so a, b and c get 1, 2 and
        // 3.
        Wrapper wrapper = new Wrapper(od, bb.getComponentCount() + 1);
        wrapper.setBounds(x, y, w, h);
        wrapper.setSelected(true);
        bb.add(wrapper);
        return wrapper;
    }

    @Test
    public void alignsEdgesAndCentersOnTheReference()
    {
        // a's right edge is 10 + 50 = 60, so b and c end there.
        bb.alignRight();
        assertEquals(60, b.getX() + b.getWidth());
        assertEquals(60, c.getX() + c.getWidth());
        // a's bottom edge is 10 + 20 = 30.
        bb.alignBottom();
        assertEquals(30, b.getY() + b.getHeight());
        bb.alignLeft();
        bb.alignTop();
        // Left and top move b to a's corner at 10,10 while b keeps its own 30 by 40 size.
        assertEquals(new Rectangle(10, 10, 30, 40), b.getBounds());
        bb.alignCenter();
        // a's center is 10 + 50 / 2 = 35; with its width of 70, c moves to x = 0.
        assertEquals(35, c.getX() + c.getWidth() / 2);
        bb.alignMiddle();
        // a's middle is 10 + 20 / 2 = 20.
        assertEquals(20, b.getY() + b.getHeight() / 2);
        assertEquals(10, a.getX());
    }

    @Test
    public void spacesEvenlyBetweenTheOutermostBeans()
    {
        bb.spaceHorz();
        // a (10..60) b c (300..370): gaps (360 - 150) / 2 = 105
        assertEquals(165, b.getX());
        // c is the rightmost bean, so it stays at 300.
        assertEquals(300, c.getX());
        bb.spaceVert();
        // a (10..30) c (30..40) b (60..100): gap (90 - 70) / 2 = 10
        assertEquals(40, c.getY());
    }

    @Test
    public void matchesTheReferencesSize()
    {
        bb.matchWidth();
        bb.matchHeight();
        assertEquals(a.getSize(), b.getSize());
        assertEquals(a.getSize(), c.getSize());
    }
}
