package com.solvidor.xiangmo.eventbus;

import com.solvidor.xiangmo.api.route.RouteUpdateParam;

/**
 * Carries one RouteUpdateParam, set in the constructor and read with getParam; nothing can replace
 * it afterwards.
 */
public class AdjustRoutPlanEvent {
    private RouteUpdateParam mParam;

    public AdjustRoutPlanEvent(RouteUpdateParam param) {
        this.mParam = param;
    }

    public RouteUpdateParam getParam(){
        return mParam;
    }

}
