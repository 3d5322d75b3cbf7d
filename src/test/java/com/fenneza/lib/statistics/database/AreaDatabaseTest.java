package com.fenneza.lib.statistics.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenneza.traffic.surface.AppTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The provinces and cities that the app ships. */
@RunWith(RobolectricTestRunner.class)
public class AreaDatabaseTest extends AppTesting {

    @Test
    public void provincesCitiesAndACitysProvince() {
        AreaDatabase areas = new AreaDatabase(app);
        List<Area> provinces = areas.getProvinces();
        assertEquals(34, provinces.size());
        assertEquals("浙江", areas.getProvince(33).name);
        List<Area> cities = areas.getCities(33);
        assertEquals(11, cities.size());
        assertEquals("杭州", cities.get(0).name);
        Area[] cityAndProvince = areas.getCityWithProvince(3302);
        assertEquals("宁波", cityAndProvince[0].name);
        assertEquals(33, cityAndProvince[1].code);
        assertEquals("浙江", cityAndProvince[1].name);
        // every province has its cities; a municipality is its own city
        for (Area province : provinces) {
            assertNotNull(province.name, areas.getCities(province.code));
        }
        assertEquals("北京", areas.getCities(11).get(0).name);
    }

    @Test
    public void unknownCodesFindNothing() {
        AreaDatabase areas = new AreaDatabase(app);
        assertNull(areas.getProvince(99));
        assertNull(areas.getCities(99));
        assertNull(areas.getCityWithProvince(9999));
    }
}
