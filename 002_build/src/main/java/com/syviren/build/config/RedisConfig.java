/*
 * Supplies Lettuce ClientResources whose Netty channels each get an idle-state handler and a
 * handler that disconnects on idle events, so the client closes a Redis connection that has had no
 * writes for 30 seconds.
 */
package com.syviren.build.config;

import io.lettuce.core.resource.ClientResources;
import io.lettuce.core.resource.NettyCustomizer;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RedisConfig {

	@Bean
	public ClientResources clientResources() {
		NettyCustomizer nettyCustomizer = new NettyCustomizer() {
			@Override
			public void afterChannelInitialized(Channel channel) {
				// Arguments are reader, writer and all-idle times in seconds; zero disables a
				// check, so only write idleness fires an event.
				channel.pipeline().addLast(new ChannelHandler[]{new IdleStateHandler(0, 30, 0)});
				channel.pipeline().addLast(new ChannelHandler[]{new ChannelDuplexHandler() {
					@Override
					public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
						if (evt instanceof IdleStateEvent) {
							// 写空闲超时后客户端主动断开连接
							ctx.disconnect();
						}
					}
				}});
			}

			@Override
			public void afterBootstrapInitialized(Bootstrap bootstrap) {
			}
		};

		return ClientResources.builder().nettyCustomizer(nettyCustomizer).build();
	}
}
