/*
 * Builds a three-level picker for province, city and company on three LoopView wheels inside an
 * AlertDialog, and reports the chosen names and company id to an OnConfirmListener. The
 * constructor inflates the views and then fills the wheels from the given province list,
 * preselecting the passed names when all three are non-null. Province and city lists are nested,
 * so each level is rebuilt from the current item one level up. tempCitys and tempCompany hold the
 * lists behind the city and company wheels, so setCity must run before setCompany. Scrolling the
 * province wheel rebuilds both lower wheels, and scrolling the city wheel rebuilds the company
 * wheel.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.City;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.CityCompany;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Province;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择对话框
 */
public class CityPickerDialog implements View.OnClickListener {

  private AlertDialog bottomDialog;
  private LoopView loopProvince;
  private LoopView loopCity;
  private LoopView loopCompany;

  private View contentView;
  /**
   * The three name lists are cleared and refilled in place, and each is handed to its wheel after
   * it is refilled.
   */
  private List<String> provinces=new ArrayList<>();
  private List<String> cities=new ArrayList<>();
  private List<String> ccList=new ArrayList<>();
  private List<Province> provinceList;
  /**
   * Source objects for the current city and company wheels. setCompany reads tempCitys, and
   * onClick reads tempCompany.
   */
  private List<City> tempCitys;
  private List<CityCompany> tempCompany;
  private OnConfirmListener listener;

  /**
   * 构建 代驾城市对象
   */
  public CityPickerDialog(Context context, List<Province> provinceList, String province, String city, String company) {
    // With a null list nothing is inflated and bottomDialog stays null, so show and dismiss do
    // nothing.
    if (provinceList == null) {
      LogUtil.e("datadata", "companies or companies.dataList must not null");
    } else {
      this.provinceList = provinceList;
      initView(context);
      initData(province,city,company);
    }
  }

  private void initView(Context context) {
    contentView = LayoutInflater.from(context).inflate(R.layout.city_picker_layout, null);
    contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);

    loopProvince = (LoopView) contentView.findViewById(R.id.loop_province);
    loopCity = (LoopView)contentView.findViewById(R.id.loop_city);
    loopCompany = (LoopView) contentView.findViewById(R.id.loop_company);

    loopProvince.setLoopListener(new LoopScrollListener() {
      @Override
      public void onItemSelect(int item) {
        // Choosing another province refills the city wheel from that province and resets the city
        // and company wheels to their first item.
        changeProvince(item);
      }
    });
    loopCity.setLoopListener(new LoopScrollListener() {
      @Override
      public void onItemSelect(int item) {
        // Reads tempCitys, which was set by the most recent setCity call, so the index matches the
        // city wheel's current list.
        setCompany(item);
      }
    });

    bottomDialog = new AlertDialog.Builder(context).setView(contentView).create();
  }

  /**
   * Used when any preset name is missing: every wheel starts at its first entry.
   */
  private void initData() {
    if (provinceList != null) {
      provinces.clear();
      for (Province p : provinceList) {
        provinces.add(p.name);
      }
      loopProvince.setInitPosition(0);
      loopProvince.setDataList(provinces);
    }
    setCity(0);
    setCompany(0);
  }

  private void initData(String province, String city, String company) {
    // A single null preset discards all three presets.
    if (province == null || city == null || company == null) {
      initData();
    } else {
      if (provinceList != null) {
        provinces.clear();
        for (Province p : provinceList) {
          provinces.add(p.name);
        }
        loopProvince.setInitPosition(provinces.indexOf(province));
        loopProvince.setDataList(provinces);
      }
      // cities.indexOf(city) is evaluated after setCity has refilled cities, so it searches the
      // chosen province's cities. A province that is not found gives -1 and leaves the city list
      // empty.
      setCity(provinces.indexOf(province),city);
      setCompany(cities.indexOf(city),company);
    }
  }

  private void setCity(int index) {
    tempCitys = null;
    cities.clear();
    // The index has no lower bound check here. The callers pass 0 or a wheel position.
    if (provinceList != null && index < provinceList.size()) {
      Province p = provinceList.get(index);
      if (p != null && p.citys != null) {
        tempCitys = p.citys;
        for (City c : p.citys) {
          cities.add(c.name);
        }
      }
    }
    loopCity.setInitPosition(0);
    loopCity.setDataList(cities);
  }

  private void setCity(int index, String city){
    tempCitys = null;
    cities.clear();
    // index 可能为 -1（省份不在列表中）
    if (provinceList != null && index >= 0 && index < provinceList.size()) {
      Province p = provinceList.get(index);
      if (p != null && p.citys != null) {
        tempCitys = p.citys;
        for (City c : p.citys) {
          cities.add(c.name);
        }
      }
    }
    // A city name that is not in the list gives -1 here.
    loopCity.setInitPosition(cities.indexOf(city));
    loopCity.setDataList(cities);
  }
  private void setCompany(int index) {
    tempCompany = null;
    ccList.clear();
    // If tempCitys is null, for example because the province has no cities, the company wheel is
    // left empty.
    if (tempCitys != null && index < tempCitys.size()) {
      City city = tempCitys.get(index);
      if (city != null && city.cityCompanys != null) {
        tempCompany = city.cityCompanys;
        for (CityCompany cc : tempCompany) {
          ccList.add(cc.name);
        }
      }
    }
    loopCompany.setInitPosition(0);
    loopCompany.setDataList(ccList);
  }
  private void setCompany(int index, String company) {
    tempCompany = null;
    ccList.clear();
    // index 可能为 -1（城市不在列表中）
    if (tempCitys != null && index >= 0 && index < tempCitys.size()) {
      City city = tempCitys.get(index);
      if (city != null && city.cityCompanys != null) {
        tempCompany = city.cityCompanys;
        for (CityCompany cc : tempCompany) {
          ccList.add(cc.name);
        }
      }
    }
    loopCompany.setInitPosition(ccList.indexOf(company));
    loopCompany.setDataList(ccList);
  }
  private void changeProvince(int index) {
    // Order matters: setCompany(0) reads the tempCitys that setCity has just replaced.
    setCity(index);
    setCompany(0);
  }

  public void dismiss() {
    if (bottomDialog != null) {
      bottomDialog.dismiss();
    }
  }

  public void show() {
    if (bottomDialog != null) {
      bottomDialog.show();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_confirm:
        // A null or empty tempCompany means there is no company to pick, so the listener is
        // skipped and the dialog only closes.
        if (listener != null && tempCompany != null && !tempCompany.isEmpty()) {
          // Each list is indexed by its wheel's selected position. The company object supplies
          // both the name and the id.
          CityCompany cc = tempCompany.get(loopCompany.getSelectedItem());
          String p= provinces.get(loopProvince.getSelectedItem());
          String city= cities.get(loopCity.getSelectedItem());
          listener.onConfirm(p,city,cc.name,cc.id );
        }
        break;
    }
    // Cancel and confirm both close the dialog, whether or not the listener was called.
    dismiss();
  }

  public void setOnConfirmListener(OnConfirmListener listener) {
    this.listener = listener;
  }

  public interface OnConfirmListener {
    void onConfirm(String province, String city, String company, long companyId);
  }
}
