/*
 * Fills the panel's model drawer after a ModelModel load, and load errors are ignored, leaving the
 * drawer as it was. Each success rebuilds panel.models as one leading entry with an empty id,
 * followed by the received models. As a result, adapter position n maps to received item n - 1.
 */
package app.category;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.ModelBean;

import app.adapter.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModelObserver extends BaseObserver {

    public final BrandModelDialog panel;

    public ModelObserver(BrandModelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
    }

    @Override
    public void onSuccess(Object obj) {
        List received = (List) obj;
        this.panel.modelList.setLayoutManager(new LinearLayoutManager(App.context));
        // Both branches produce the same content, and once the list has been created the same
        // instance is kept.
        if (this.panel.models == null) {
            this.panel.models = new ArrayList<>();
            ModelBean allTypes = new ModelBean();
            allTypes.setId("");
            allTypes.setName("全部类型");
            this.panel.models.add(allTypes);
            this.panel.models.addAll(received);
        } else {
            this.panel.models.clear();
            ModelBean allTypes = new ModelBean();
            allTypes.setId("");
            allTypes.setName("全部类型");
            this.panel.models.add(allTypes);
            this.panel.models.addAll(received);
        }

        // The adapter is built only once, using panel.models. Later loads reuse that same list and
        // only call notifyDataSetChanged, so a second brand's load replaces the rows in place.
        if (this.panel.modelAdapter == null) {
            this.panel.modelAdapter = new ModelAdapter(App.context, this.panel.models);
            this.panel.modelAdapter.listener = new ModelClickListener(this);
            this.panel.modelList.setAdapter(this.panel.modelAdapter);
        } else {
            this.panel.modelAdapter.notifyDataSetChanged();
        }

    }
}
