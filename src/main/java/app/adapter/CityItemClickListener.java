package app.adapter;

import com.solneza.daxiangapp.bean.AddressBean;

import app.category.AddressDialog;
import app.callback.PositionListener;

import java.util.List;

/**
 * Maps a city chip position to its AddressBean.ChildBean and reports that city's id and name.
 * children must be the same list the CityListAdapter binds so positions line up.
 */
public class CityItemClickListener implements PositionListener {
    public final ProvinceAdapter adapter;
    public final List<AddressBean.ChildBean> children;

    public CityItemClickListener(ProvinceAdapter adapter, List<AddressBean.ChildBean> children) {
        this.adapter = adapter;
        this.children = children;
    }

    @Override
    public void onPositionClick(int position) {

        if (adapter.selectionListener != null) {
            ((AddressDialog.AddressSelectListener) adapter.selectionListener).onAddressSelected(children.get(position).getId(), children.get(position).getName());
        }
    }
}
